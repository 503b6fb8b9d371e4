// Stands in for the HTML-to-PDF library's converter (html2pdf.HtmlToPdfConverter): writes the HTML's text as a PDF of A4 pages.
package html2pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML into a PDF that holds only its text: style, script and head elements are dropped,
 * block tags and line breaks start new lines, table cells become spaces, entities are decoded, and
 * lines are wrapped by character count and set in 11-point Helvetica on A4 pages. CSS, images and
 * the HTML's own layout have no effect here, unlike the converter of an HTML-to-PDF library, which
 * lays out the styled document.
 */
public class HtmlToPdfConverter {

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 50;
    private static final int FONT_SIZE = 11;
    private static final int LEADING = 14;
    private static final int LINES_PER_PAGE = (PAGE_HEIGHT - 2 * MARGIN) / LEADING;
    /** Helvetica's letters average about half the font size, so this many fit in a line. */
    private static final int CHARS_PER_LINE = (PAGE_WIDTH - 2 * MARGIN) * 2 / FONT_SIZE;

    private static final Pattern HIDDEN = Pattern.compile("(?is)<(style|script|head)\\b.*?</\\1\\s*>");
    private static final Pattern BREAK = Pattern.compile("(?i)<br\\s*/?>|</?(p|div|h[1-6]|center|tr|li|ul|ol|table|hr)\\b[^>]*>");
    private static final Pattern CELL = Pattern.compile("(?i)</t[dh]\\s*>");
    private static final Pattern TAG = Pattern.compile("(?s)<[^>]*>");
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");

    /**
     * Writes the text of the HTML, a line for each block, as a PDF to the stream, and closes the
     * stream.
     */
    public static void convert(String html, OutputStream out) throws IOException {
        try {
            out.write(toPdf(wrap(toText(html))));
        } finally {
            out.close();
        }
    }

    static List<String> toText(String html) {
        String text = HIDDEN.matcher(html).replaceAll("");
        text = BREAK.matcher(text).replaceAll("\n");
        text = CELL.matcher(text).replaceAll(" ");
        text = TAG.matcher(text).replaceAll("");
        List<String> lines = new ArrayList<>();
        for (String line : unescape(text).split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static String unescape(String text) {
        Matcher m = ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value;
            if (name.startsWith("#x") || name.startsWith("#X")) {
                value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            } else if (name.startsWith("#")) {
                value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            } else {
                switch (name) {
                    case "amp": value = "&"; break;
                    case "lt": value = "<"; break;
                    case "gt": value = ">"; break;
                    case "quot": value = "\""; break;
                    case "apos": value = "'"; break;
                    case "nbsp": value = " "; break;
                    default: value = m.group(); break;
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static List<String> wrap(List<String> lines) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            while (line.length() > CHARS_PER_LINE) {
                int cut = line.lastIndexOf(' ', CHARS_PER_LINE);
                if (cut <= 0) {
                    cut = CHARS_PER_LINE;
                }
                wrapped.add(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            wrapped.add(line);
        }
        return wrapped;
    }

    private static byte[] toPdf(List<String> lines) throws IOException {
        int pageCount = Math.max(1, (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content stream per page.
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add(latin1("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(latin1("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pageCount + " >>"));
        objects.add(latin1("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        for (int i = 0; i < pageCount; i++) {
            StringBuilder content = new StringBuilder();
            content.append("BT /F1 ").append(FONT_SIZE).append(" Tf ").append(LEADING).append(" TL ")
                    .append(MARGIN).append(' ').append(PAGE_HEIGHT - MARGIN - FONT_SIZE).append(" Td\n");
            for (String line : lines.subList(i * LINES_PER_PAGE, Math.min(lines.size(), (i + 1) * LINES_PER_PAGE))) {
                content.append('(').append(escape(line)).append(") Tj T*\n");
            }
            content.append("ET");
            byte[] stream = latin1(content.toString());
            objects.add(latin1("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>"));
            ByteArrayOutputStream streamObject = new ByteArrayOutputStream();
            streamObject.write(latin1("<< /Length " + stream.length + " >>\nstream\n"));
            streamObject.write(stream);
            streamObject.write(latin1("\nendstream"));
            objects.add(streamObject.toByteArray());
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(latin1("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            pdf.write(latin1((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(latin1("\nendobj\n"));
        }
        int xref = pdf.size();
        StringBuilder trailer = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            trailer.append(String.format("%010d 00000 n \n", offset));
        }
        trailer.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        pdf.write(latin1(trailer.toString()));
        return pdf.toByteArray();
    }

    /** A PDF string literal's text: WinAnsi (Latin-1) letters, '?' for others. */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\');
            }
            sb.append(c < 32 || c > 255 ? '?' : c);
        }
        return sb.toString();
    }

    private static byte[] latin1(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
