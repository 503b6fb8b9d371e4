package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * Finds the corners of a region of black points that grows outward from a center area of an image.
 */
public final class EdgeDetector {

    private final BitMatrix image;
    private final int height;
    private final int width;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;


    /**
     * Create an EdgeDetector with the default search parameters.
     * @throws NotFoundException if the initial search area lies outside the image.
     */
    public EdgeDetector(BitMatrix image) throws NotFoundException {
        // The default search area is 10 pixels wide and centred on the image, with k() as the
        // width and h() as the height. For a 100x80 image it spans x 45..55 and y 35..45.
        this(image, 10, image.getWidth()/2, image.getHeight()/2);
    }

    /**
     * Create an EdgeDetector with custom search parameters.
     * @param dist size of the initial search area.
     * @param x x coordinate of the center of the search area.
     * @param y y coordinate of the center of the search area.
     * @throws NotFoundException if the initial search area lies outside the image.
     */
    public EdgeDetector(BitMatrix image, int dist, int x, int y) throws NotFoundException {
        this.image = image;
        height = image.getHeight();
        width = image.getWidth();

        // Both edges are inclusive, so dist 10 gives an 11-pixel area and an odd dist loses one
        // pixel. For x=50 this gives left 45 and right 55.
        int halfDistance = dist / 2;
        left = x - halfDistance;
        right = x + halfDistance;
        top = y - halfDistance;
        bottom = y + halfDistance;

        // Every edge must lie on a valid pixel index, so bottom and right must stay below height
        // and width.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Try to identify the corners of an approximate rectangle within the image.
     * @throws NotFoundException when the area grows past the image or no corner could be found.
     */
    public ResultPoint[] detect() throws NotFoundException {
        // Locals let detect() run again from the same starting area, because the fields never
        // change.
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        // The outer loop repeats all four sides as long as any side grew in the last pass.
        boolean found = true;
        boolean sizeExceeded = false;
        boolean topHit = false;
        boolean rightHit = false;
        boolean bottomHit = false;
        boolean leftHit = false;

        while (found) {

            found = false;

            // grow to the right while black points lie on the right border
            boolean endFound = true;
            // Until a side first meets a black line, it keeps moving outward across white lines.
            // After that it stops at the first line with no black points.
            while ((endFound || !rightHit) && right < width) {
                endFound = hasBlackAlong(top, bottom, right, false);
                if (endFound) {
                    right++;
                    found = true;
                    rightHit = true;
                } else if (!rightHit) {
                    right++;
                }
            }

            // The area reached the image edge on this side, so it can never close.
            if (right >= width) {
                // area exceeds the image
                sizeExceeded = true;
                break;
            }

            endFound = true;
            while ((endFound || !bottomHit) && bottom < height) {
                endFound = hasBlackAlong(left, right, bottom, true);
                if (endFound) {
                    bottom++;
                    found = true;
                    bottomHit = true;
                }
                else if (!bottomHit) {
                    bottom++;
                }
            }

            if (bottom >= height) {
                // area exceeds the image
                sizeExceeded = true;
                break;
            }

            endFound = true;
            while ((endFound || !leftHit) && left >= 0) {
                endFound  = hasBlackAlong(top, bottom, left, false);
                if (endFound) {
                    left--;
                    found = true;
                    leftHit = true;
                } else if (!leftHit) {
                    left--;
                }
            }

            if (left < 0) {
                // area exceeds the image
                sizeExceeded = true;
                break;
            }

            endFound = true;
            while ((endFound || !topHit) && top >= 0) {
                endFound = hasBlackAlong(left, right, top,true);

                if (endFound) {
                    top--;
                    found = true;
                    topHit = true;
                } else if (!topHit) {
                    top--;
                }
            }

            if (top < 0) {
                // area exceeds the image
                sizeExceeded = true;
                break;
            }

        }

        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }

        // the corner search distance is bounded by the width of the found area
        int maxSize = right - left;

        ResultPoint bottomLeft = null;
        int distance = 1;
        // Each pass tests a diagonal from the left edge to the bottom edge that is one pixel
        // further from the corner. The nearest diagonal holding a black point wins.
        while (bottomLeft == null && distance < maxSize) {
            bottomLeft = findBlackPoint(
                    left,
                    bottom-distance,
                    left+distance,
                    bottom
            );
            distance++;
        }

        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topLeft = null;
        distance = 1;
        while (topLeft == null && distance < maxSize) {
            topLeft = findBlackPoint(
                    left,
                    top+distance,
                    left+distance,
                    top
            );
            distance++;
        }

        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRight = null;
        distance = 1;
        while (topRight == null && distance < maxSize) {
            topRight = findBlackPoint(
                    right,
                    top+distance,
                    right-distance,
                    top
            );
            distance++;
        }

        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomRight = null;
        distance = 1;
        while (bottomRight == null && distance < maxSize) {
            bottomRight = findBlackPoint(
                    right,
                    bottom-distance,
                    right-distance,
                    bottom
            );
            distance++;
        }

        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Corners are passed as a=bottomRight, b=bottomLeft, c=topRight, d=topLeft.
        return orderCorners(
                bottomRight,
                bottomLeft,
                topRight,
                topLeft
        );
    }

    /**
     * Shifts each corner by one pixel and returns them in an order that depends on
     * which half of the image the first point lies in.
     */
    private ResultPoint[] orderCorners(ResultPoint a, ResultPoint b, ResultPoint c, ResultPoint d) {

        float ax = a.getX();
        float ay = a.getY();

        float bx = b.getX();
        float by = b.getY();

        float cx = c.getX();
        float cy = c.getY();

        float dx = d.getX();
        float dy = d.getY();


        float middleWidth = (float) width / 2.0f;
        // The x of bottomRight against half the image width selects one of two one-pixel shift
        // patterns. Either way, the points come back in the order d, b, c, a. For width 100 the
        // split is at x=50.
        if (ax < middleWidth) {
            return new ResultPoint[] {
                new ResultPoint(dx-1.0f, dy+1.0f),
                new ResultPoint(bx+1.0f, by+1.0f),
                new ResultPoint(cx-1.0f, cy-1.0f),
                new ResultPoint(ax+1.0f, ay-1.0f),
            };
        }
        else {
            return new ResultPoint[] {
                new ResultPoint(dx+1.0f, dy+1.0f),
                new ResultPoint(bx+1.0f, by-1.0f),
                new ResultPoint(cx-1.0f, cy+1.0f),
                new ResultPoint(ax-1.0f, ay-1.0f),
            };
        }
    }

    /**
     * Checks whether a black point lies on a border line between start and end.
     * @param vertical true to scan along a row at the fixed y, false to scan along a column at the fixed x.
     */
    private boolean hasBlackAlong(int start, int end, int fixed, boolean vertical) {
        // Both start and end are inclusive. image.get() takes the column first and then the row, as
        // in findBlackPoint.
        if (vertical) {
            for (int y = start; y <= end; y++) {
                if (image.get(y, fixed)) {
                    return true;
                }
            }
        }
        else {
            for (int x = start; x <= end; x++) {
                if (image.get(fixed, x)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Used by the edge walking algorithm to identify the corners of edges.
     * @return the first black point on the segment, or null if there is none.
     */
    private ResultPoint findBlackPoint(float startX, float startY, float endX, float endY) {
        // The segment is sampled at one point per rounded unit of its length.
        int steps = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));

        float dx = (endX - startX) / (float) steps;
        float dy = (endY - startY) / (float) steps;

        // The end point itself is never sampled. A zero-length segment samples nothing and returns
        // null.
        for (int step = 0; step < steps; step++) {
            int x = MathUtils.round(startX + ((float) step * dx));
            int y = MathUtils.round(startY + ((float) step * dy));
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }

        return null;
    }

}
