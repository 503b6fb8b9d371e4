/*
 * Renders HTML through HtmlToPdfConverter.convert into an in-memory buffer, then reloads those
 * bytes with PDFBox to check the page count and the extracted text. One test checks that entities
 * are decoded and that style rules leave no text behind. The other checks that a long body breaks
 * across pages without losing words.
 */
package html2pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** The PDF of the share job is one that a PDF reader opens, with the HTML's text in it. */
public class HtmlToPdfConverterTest {

    /**
     * Asserts the page count before extracting any text, and try-with-resources closes the loaded
     * document on either path.
     */
    private static String readBack(String html, int expectedPages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HtmlToPdfConverter.convert(html, out);
        try (PDDocument pdf = Loader.loadPDF(out.toByteArray())) {
            assertEquals(expectedPages, pdf.getNumberOfPages());
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void summaryHtmlBecomesAPdfHoldingItsText() throws Exception {
        // The markup closes body and html twice and puts a heading and paragraph after the first
        // close; the assertion on the price line requires that trailing content to reach the PDF
        // as well.
        String html = "<!DOCTYPE html><html><body><style>\n    .large-text {\n      font-size: 26px;\n    }\n  </style>"
                + "<center><h1>Pesquisa de Preços</h1></center>"
                + "<center><b><span class=\"large-text\">Loja Central (Matriz)</span></b></center>"
                + "<center><span class=\"large-text\">João da Conceição</span></center>"
                + "<center><h1>Visita &amp; Auditoria</h1></center></body></html>"
                + "<h2>Seção 1</h2><p>Preço: R$ 10,50 &lt;promoção&gt; \\ sem IVA</p></body></html>";

        String text = readBack(html, 1);

        assertTrue(text, text.contains("Pesquisa de Preços"));
        assertTrue(text, text.contains("Loja Central (Matriz)"));
        assertTrue(text, text.contains("João da Conceição"));
        assertTrue(text, text.contains("Visita & Auditoria"));
        assertTrue(text, text.contains("Preço: R$ 10,50 <promoção> \\ sem IVA"));
        // The class name appears only inside the style block, so finding it in the text would mean
        // the CSS was printed.
        assertFalse(text, text.contains("large-text"));
    }

    @Test
    public void longSummaryRunsOntoMorePagesWithLongLinesWrapped() throws Exception {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 1; i <= 120; i++) {
            html.append("<p>Campo ").append(i).append("</p>");
        }
        StringBuilder longAnswer = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longAnswer.append("resposta").append(i).append(' ');
        }
        html.append("<p>").append(longAnswer).append("</p></body></html>");

        String text = readBack(html.toString(), 3);

        // The newline makes this match only the first paragraph, since plain "Campo 1" would also
        // match Campo 10 through Campo 120.
        assertTrue(text, text.contains("Campo 1\n"));
        assertTrue(text, text.contains("Campo 120"));
        for (int i = 0; i < 60; i++) {
            assertTrue("resposta" + i, text.contains("resposta" + i));
        }
    }
}
