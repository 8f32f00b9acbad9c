// Part of the PDF viewer stand-in (see PDFView.kt).
package com.github.barteksc.pdfviewer.util

/**
 * The library's FitPolicy also has HEIGHT and BOTH.
 */
enum class FitPolicy { WIDTH }
