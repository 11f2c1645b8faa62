/*
 * Single-method callback that is handed one path string through pdfCreateDone.
 */
package com.lorlero.recipe.interfaceutill;

public interface PdfCreateListiner {
    void pdfCreateDone(String pdfPath);
}
