/*
 * Lets the user tap points on a full-screen custom view to build a polygon of up to 20 sides,
 * drawing a dot at each tap and an edge between consecutive taps. Each tap is stored by DrawView
 * in xys and counted in nTouch, then invalidate() makes onDraw redraw from that shared state.
 * onDraw closes the figure when a fourth or later tap lands near the first one. A closed figure
 * with four or more vertices also gets diagonals from the first vertex, and a unit label on later
 * draws. clearMain resets all touch state.
 */
package com.zalvivik.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zalvivik.R

class PlotterFragment : Fragment() {

    private lateinit var parentView: View
    private lateinit var fab: View

    private var myDrawRequest = false // Set while a freshly touched point waits to be drawn
    private var density = 0.0f // Display Densities
    /**
     * Holds up to 21 taps, so a closed 20-sided figure fits: 20 vertices plus the closing tap
     * snapped onto the first.
     */
    private val xys = Array(21) { FloatArray(2) } // User desired x, y coordinates
    private var touchX = 0f // Single Touch for MotionEvent detection
    private var touchY = 0f // Single Touch for MotionEvent detection
    private var isFigComplete = false // Polygon closed by the user
    private var nTouch = 0 // No. of Touches
    private var screenWidth = 0 // Screen width
    private var screenHeight = 0 // Screen height
    /**
     * Indexed by vertex count minus one, e.g. a closed triangle (nTouch 4) reads index 2.
     */
    private var figureName = arrayOf("Point", "Line", "Triangle", "Quadrilateral", "Pentagon",
        "Hexagon", "Heptagon/Septagon", "Octagon", "Nonagon/Enneagon", "Decagon", "Hendecagon",
        "Dodecagon", "Tridecagon", "Tetradecagon", "Pentadecagon", "Hexadecagon", "Heptadecagon", "Octadecagon",
        "Enneadecagon", "Icosagon")
    private var unitSubUnitName = arrayOf("feet", "inches")
    private var tvResult: TextView? = null

    class Line(var x1: Float, var y1: Float, var x2: Float, var y2: Float)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        parentView = layoutInflater.inflate(R.layout.plotter_frg, container, false)

        // The returned view is this DrawView; the inflated layout is used only to look up fab.
        val drawView = DrawView(parentView.context)
        val screenInfo = getScreenDim()
        screenWidth = screenInfo[0].toInt()
        screenHeight = screenInfo[1].toInt()
        // Index 3 of getScreenDim is DisplayMetrics.density, which scales the closing tolerance in
        // onDraw.
        density = screenInfo[3]

        fab = parentView.findViewById(R.id.fab)

        clearMain()

        return drawView
    }

    // Touches on the root view are passed on without being consumed
    private fun enableDrawView(view: View?) = requireView()
        .setOnTouchListener(View.OnTouchListener { _, _ -> false })

    fun clearMain(){

        // enableDrawView calls requireView(), so it runs only when a figure was closed, which
        // needs the fragment's view to exist.
        if(isFigComplete){
            enableDrawView(parentView)
        }

        nTouch = 0
        touchX = 0f
        touchY = 0f
        for (xy in xys) {
            xy[0] = 0f
            xy[1] = 0f
        }
        isFigComplete = false

        tvResult?.parent?.let {
            (it as ViewGroup).removeView(tvResult)
        } // Remove the result text view
        // During onCreateView the fragment's view is still null, so this redraw is skipped on the
        // first reset.
        view?.invalidate()
    }

    fun text2bitmap(text: String, textSize: Float, color: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        paint.color = color
        paint.textAlign = Paint.Align.LEFT
        // ascent() is negative, so its negation is the distance from the bitmap top down to the
        // text baseline.
        val baseline = -paint.ascent()
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. a measured width of 120.6
        // gives 121.
        val width = (paint.measureText(text) + 0.5f).toInt()
        val height = (paint.descent() + baseline + 0.5f).toInt()
        val image: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text, 0f, baseline, paint)
        return image
    }

    private fun getScreenDim(): FloatArray {
        val dm = DisplayMetrics()
        val ac = context as Activity?
        ac?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Physical width and height in inches come from pixels divided by dpi, e.g. 1080/420 and
        // 1920/420 give a diagonal near 5.25 inches.
        val diagScreenInch: Double =
            Math.sqrt(Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0) + Math.pow(
                (dm.heightPixels / dm.ydpi).toDouble(),
                2.0
            ))
        // Indices 5 to 9 repeat the values at 0 to 4.
        return floatArrayOf(
            dm.widthPixels.toFloat(),
            dm.heightPixels.toFloat(),
            diagScreenInch.toFloat(),
            dm.density,
            dm.densityDpi.toFloat(),
            dm.widthPixels.toFloat(),
            dm.heightPixels.toFloat(),
            Math.sqrt(
                Math.pow(
                    (dm.widthPixels / dm.xdpi).toDouble(),
                    2.0
                ) + Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
            ).toFloat(),
            dm.density,
            dm.densityDpi.toFloat()
        )
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return super.onOptionsItemSelected(menuItem)
    }

    inner class DrawView(context: Context?) : View(context) {
        private var lines: Array<Line?>? = null

        private var paint = Paint()

        init {
            init()
        }

        private fun init() {
            paint.color = Color.BLUE
            paint.strokeWidth = 4f
        }


        /**
         * The parameter nTouch in the helpers below shadows the field and is passed explicitly by
         * onDraw.
         */
        override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
            if ((motionEvent.action == MotionEvent.ACTION_DOWN) && !isFigComplete) {
                // A 22nd down event on an open figure shows the limit message and clears
                // everything instead of storing a point.
                if (nTouch >= xys.size) {
                    Toast.makeText(
                        context, "You can have maximum 20 sides !\nTry Again",
                        Toast.LENGTH_LONG
                    ).show()
                    clearMain()
                } else {
                    touchX = motionEvent.x
                    xys[nTouch][0] = touchX
                    touchY = motionEvent.y
                    xys[nTouch][1] = touchY
                    nTouch++
                    if (touchX > 0 && touchY > 0 && !isFigComplete) {
                        myDrawRequest = true
                        invalidate()
                    }
                }
            } else {
                // Returning false on down means later events of that gesture usually never reach
                // this view, so this branch mostly runs for a down after the figure is closed.
                myDrawRequest = false
                performClick()
            }
            // Not consuming the event lets it continue to views underneath.
            return false
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Once the figure is closed, everything is redrawn with the unit label and drawing
            // returns early.
            if (isFigComplete or (nTouch > xys.size)) {
                drawAllLines(nTouch, canvas)
                if ((nTouch > 4) && isFigComplete) polygon2triangles(nTouch - 1, canvas)
                canvas.drawBitmap(
                    text2bitmap("*Unit = " + unitSubUnitName[0], 32f, Color.RED),
                    10f,
                    10f,
                    paint
                )
                return
            }
            if (nTouch > 3) {
                // The last tap closes the figure when it is within density*10 pixels of the first
                // in both axes, after truncation; with density 2.0 an offset of 19.7 truncates to
                // 19 and closes.
                if (((Math.abs(xys[nTouch - 1][0] - xys[0][0]).toInt() < (density * 10)) &&
                            (Math.abs(xys[nTouch - 1][1] - xys[0][1]).toInt() < (density * 10)))
                ) {
                    // Snapping the last point exactly onto the first makes the final edge meet the
                    // start vertex.
                    xys[nTouch - 1][0] = xys[0][0]
                    xys[nTouch - 1][1] = xys[0][1]
                    touchX = xys[0][0]
                    touchY = xys[0][1]
                    isFigComplete = true
                    myDrawRequest = false
                    // With nTouch 4 the closing tap completes three distinct vertices, so
                    // figureName[2] is shown.
                    Toast.makeText(
                        context, "Polygon (" +
                                figureName[nTouch - 2] + ") Complete !" +
                                " Now ENTER Lengths ", Toast.LENGTH_LONG
                    ).show()
                }
            }
            // After clearMain touchX and touchY are 0, so nothing is drawn and the view shows
            // blank.
            if ((touchX > 0) && (touchY > 0)){
                drawAllLines(nTouch, canvas)
                if ((nTouch > 4) && isFigComplete) polygon2triangles(nTouch - 1, canvas)
            }

        }



        override fun performClick(): Boolean {
            super.performClick()
            if (isFigComplete) {
                Toast.makeText(context, "Figure is already completed", Toast.LENGTH_SHORT).show()
                return true
            }
            Toast.makeText(context, "Did something: circle ", Toast.LENGTH_SHORT).show()
            return true
        }

        private fun drawAllLines(nTouch: Int, canvas: Canvas) {
            val rd = 10f

            // first point
            canvas.drawCircle(xys[0][0], xys[0][1], rd, paint)

            if (nTouch > 1) {
                // new pt. for lines
                var i = 0
                var nLines = nTouch - 1
                while (nLines > 0) {
                    // Each iteration draws the next vertex dot and the edge from the previous
                    // vertex, so nTouch points give nTouch-1 edges.
                    canvas.drawCircle(xys[i + 1][0], xys[i + 1][1], rd, paint)
                    canvas.drawLine(xys[i][0], xys[i][1], xys[i + 1][0], xys[i + 1][1], paint)
                    i++
                    nLines--
                }
            }
        }

        private fun polygon2triangles(nTouch: Int, canvas: Canvas) {
            // Called with the distinct vertex count n, this draws diagonals from vertex 0 to
            // vertices 2 through n-2; a pentagon (n 5) gets 0-2 and 0-3, a fan of three triangles.
            for (i in 2 until nTouch - 1) {
                canvas.drawLine(xys[0][0], xys[0][1], xys[i][0], xys[i][1], paint)
            }
        }

    }

}
