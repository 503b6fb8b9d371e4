// Stands in for the synnapps CarouselView library's ViewListener (not served by a registry).
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
