// Stand-in for the barteksc PDF viewer, which no registry serves. It is a renderer, so this is a
// plain stand-in: a View that takes the document's bytes and draws a plain page.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.util.FitPolicy

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var documentBytes: ByteArray? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun fromBytes(bytes: ByteArray): Configurator = Configurator(bytes)

    inner class Configurator(private val bytes: ByteArray) {
        private var fitPolicy = FitPolicy.WIDTH

        fun pageFitPolicy(policy: FitPolicy): Configurator {
            // The stored policy is never read here, whereas the library's Configurator applies it
            // when laying out pages.
            fitPolicy = policy
            return this
        }

        fun load() {
            documentBytes = bytes
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (documentBytes == null) return
        val margin = width * 0.05f
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        canvas.drawRect(margin, margin, width - margin, height - margin, paint)
        paint.style = Paint.Style.STROKE
        paint.color = Color.DKGRAY
        canvas.drawRect(margin, margin, width - margin, height - margin, paint)
    }
}
