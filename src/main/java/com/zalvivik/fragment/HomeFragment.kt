/*
 * Builds a form of several triangles at runtime and shows each triangle's area plus the total over
 * the checked ones. Each of a triangle's three sides is typed as a larger unit (m. or ft.) plus a
 * smaller one (cm. or in.). Settings come from TinyDB: the triangle count, the unit, whether boxes
 * start checked and whether a Start button is added to each side row. onCreateView inflates the
 * layout and calls init, which sizes the parallel per-triangle arrays before createTriangle fills
 * them with views and listeners. Each edit converts that triangle's sides to centimetres, tests
 * the triangle inequality, applies Heron's formula and formats square metres, square feet and
 * ropani-anna-paisa-daam. Check box and button changes only recompute the total, and the loaded
 * flag keeps every listener inert until init has finished.
 */
package com.zalvivik.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvivik.R
import com.zalvivik.util.TinyDB
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

class HomeFragment : Fragment() {
    /**
     * Exact centimetres per inch; used for feet (12 inches) and for square feet (144 square
     * inches).
     */
    private val inchToCm = 2.54
    /**
     * Square centimetres per ropani; getAreaFromSqCmToNepali derives anna, paisa and daam from it
     * by dividing by 16, 4 and 4.
     */
    private val ropaniToSqCm = 5087370.47
    /**
     * Prints up to two decimals and drops trailing zeros, so 64.5835 becomes "64.58" and 6.0
     * becomes "6".
     */
    private val df = DecimalFormat("#.##")

    /**
     * Read from settings in init; it sizes every per-triangle array below.
     */
    private var noOfTriangles = 0

    //initialized in onCreateView and init
    private lateinit var parentView: View
    private lateinit var globalContext: Context
    private lateinit var curUnit: String
    private lateinit var totalArea: TextView
    private lateinit var btnSelectAll: Button
    private lateinit var btnReset: Button
    private lateinit var btnListener: ButtonListener
    private lateinit var parentRelative: RelativeLayout
    private lateinit var checkBoxListener: CheckBoxChangeWithId
    private lateinit var chkTriangles: Array<CheckBox?>
    /**
     * Indexed as [triangle][side 0..2][0 = larger-unit field, 1 = smaller-unit field].
     */
    private lateinit var sideDim: Array<Array<Array<EditText>>>
    private lateinit var textChangeWithID: Array<TextChangeWithID>
    private lateinit var areas: Array<TextView?>
    /**
     * Areas in square centimetres, 0.0 for an invalid or empty triangle, which is what lets the
     * total skip those triangles.
     */
    private lateinit var areaValues: DoubleArray
    /**
     * Written only by checkValidityAndUpdateBoolean; when validTriangle and allEmpty are both
     * false, the entered sides cannot form a triangle.
     */
    private lateinit var validTriangle: BooleanArray
    private lateinit var allEmpty: BooleanArray
    /**
     * Stays false until init has built every view, and each listener checks it before recomputing
     * anything.
     */
    private var loaded = false

    private lateinit var outAnimation: AlphaAnimation
    private lateinit var progressBarHolder: FrameLayout
    private lateinit var inAnimation: AlphaAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        parentView = inflater.inflate(R.layout.home_frg, container, false)

        // The application context is used both for TinyDB reads and as the context of every view
        // built in createTriangle.
        globalContext = requireActivity().application
        progressBarHolder = parentView.findViewById(R.id.progressBarHolder)
        // init reads settings through globalContext and finds views in parentView, so both must be
        // set first.
        init()

        return parentView
    }

    private fun init() {
        // The count must be known before the arrays are sized, and curUnit before createTriangle
        // uses it for hints, labels and conversions.
        noOfTriangles = getNoOfTriangles()
        curUnit = unit

        totalArea = parentView.findViewById(R.id.txtTotalArea)
        btnSelectAll = parentView.findViewById(R.id.btnSelect)
        // The initial label mirrors the initial check state, because btnSelection later decides
        // what to do by comparing this exact text.
        if (checkBoxOpt) btnSelectAll.text = "Unselect all" else btnSelectAll.text = "Select all"
        btnListener = ButtonListener(btnSelectAll)
        btnSelectAll.setOnClickListener(btnListener)

        btnReset = parentView.findViewById(R.id.btnReset)
        // The field is reassigned, but each button keeps the ButtonListener instance it was given.
        btnListener = ButtonListener(btnReset)
        btnReset.setOnClickListener(btnListener)
        parentRelative = parentView.findViewById(R.id.parentRelative)

        chkTriangles = arrayOfNulls(noOfTriangles)
        // Reflection yields an n×3×2 array whose slots start null; createTriangle fills every slot
        // before loaded turns true, and reads happen only after that.
        sideDim = java.lang.reflect.Array.newInstance(
            EditText::class.java,
            noOfTriangles,
            3,
            2
        ) as Array<Array<Array<EditText>>>
        textChangeWithID =
            java.lang.reflect.Array.newInstance(
                TextChangeWithID::class.java,
                noOfTriangles
            ) as Array<TextChangeWithID>

        areas = arrayOfNulls(noOfTriangles)
        areaValues = DoubleArray(noOfTriangles)
        validTriangle = BooleanArray(noOfTriangles)
        allEmpty = BooleanArray(noOfTriangles)

        createTriangle()

        // From here on, text watchers and check box listeners start recomputing areas.
        loaded = true
    }

    private fun createTriangle() {
        val smallUnit = getSmallerUnit(curUnit)

        // Clearing first keeps a rebuild from stacking new rows on old ones.
        parentRelative.removeAllViews()

        //for creating multiple triangle
        var topPosition = 0
        val edtCheckWidth = 200 //width of side edit texts
        val edtVSpan = 65
        val edtHSpan = 10
        val lblHSpan = 10
        // Each block is 500 high and topPosition advances 520 per triangle, so triangle 2 starts
        // at 520 and triangle 3 at 1040.
        for (i in 0 until noOfTriangles) {
            var layoutParams = parentRelative.layoutParams
            val blockParams = RecyclerView.LayoutParams(layoutParams)
            blockParams.height = 500 //height of triangle block
            blockParams.topMargin = topPosition
            val Tri = View(globalContext)
            Tri.setBackgroundColor(-9)
            Tri.layoutParams = blockParams
            parentRelative.addView(Tri, blockParams)

            //creating and adding triangle widget to relative layout

            //creating checkbox for triangle
            layoutParams = Tri.layoutParams
            var rp = RelativeLayout.LayoutParams(layoutParams)
            rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            rp.topMargin = topPosition + 20
            rp.addRule(RelativeLayout.ABOVE)
            val chkTriangle = CheckBox(globalContext)
            chkTriangle.text = "Triangle # " + (i + 1)
            chkTriangle.tag = 1
            // The state is set before the listener is attached, so this assignment triggers no
            // total update.
            chkTriangle.isChecked = checkBoxOpt
            chkTriangle.layoutParams = rp
            checkBoxListener = CheckBoxChangeWithId(i)
            chkTriangle.setOnCheckedChangeListener(checkBoxListener)
            chkTriangles[i] = chkTriangle
            parentRelative.addView(chkTriangle, rp)

            //base for view ids of a side: 99, 100, 102
            var idBase = 99
            //creating side edit text
            for (j in 0..2) {
                idBase += j
                //each side row is 100 below the previous one
                val sideTop = topPosition + j * 100
                rp =
                    RelativeLayout.LayoutParams(Tri.layoutParams)
                rp.height =
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.width =
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.leftMargin = lblHSpan * 2
                rp.topMargin = sideTop + 100
                val label = TextView(globalContext)
                label.text = "Side ${j + 1}"
                // Ids are noOfTriangles times idBase times 1 to 4, so the RIGHT_OF rules can chain
                // the row; with 5 triangles, side 1 gets 495, 990, 1485 and 1980.
                label.id = noOfTriangles * idBase
                label.layoutParams = rp
                parentRelative.addView(label, rp)
                rp =
                    RelativeLayout.LayoutParams(Tri.layoutParams)
                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.topMargin = sideTop + edtVSpan
                rp.leftMargin = edtHSpan
                rp.width = edtCheckWidth
                // The chain label → larger field → unit label → smaller field → smaller-unit label
                // lays out one side row left to right.
                rp.addRule(RelativeLayout.RIGHT_OF, label.id)
                val editText1 = EditText(globalContext)
                editText1.layoutParams = rp
                editText1.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                //id for editText
                editText1.id = noOfTriangles * idBase * 2
                editText1.hint = curUnit
                // Both fields of every side get a watcher carrying the triangle index i, so any
                // edit in triangle i recomputes that triangle.
                textChangeWithID[i] = TextChangeWithID(i)
                editText1.addTextChangedListener(textChangeWithID[i])
                parentRelative.addView(editText1, rp)
                sideDim[i][j][0] = editText1 //0 for meter side

                //label after the first edit text
                rp =
                    RelativeLayout.LayoutParams(Tri.layoutParams)
                rp.addRule(RelativeLayout.RIGHT_OF, editText1.id)
                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.leftMargin = lblHSpan
                rp.topMargin = sideTop + 100
                val unitLabel = TextView(globalContext)
                unitLabel.text = curUnit
                unitLabel.id = noOfTriangles * idBase * 3
                unitLabel.layoutParams = rp
                parentRelative.addView(unitLabel, rp)

                //edit text for smaller unit
                rp =
                    RelativeLayout.LayoutParams(Tri.layoutParams)
                rp.addRule(RelativeLayout.RIGHT_OF, unitLabel.id)
                rp.topMargin = sideTop + edtVSpan
                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.leftMargin = edtHSpan
                rp.width = edtCheckWidth
                val editText2 = EditText(globalContext)
                editText2.layoutParams = rp
                editText2.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                //id for editText
                editText2.id = noOfTriangles * idBase * 4
                editText2.hint = smallUnit
                textChangeWithID[i] = TextChangeWithID(i)
                editText2.addTextChangedListener(textChangeWithID[i])
                parentRelative.addView(editText2, rp)
                sideDim[i][j][1] = editText2 //1 for smaller unit

                //label after the second edit text
                rp =
                    RelativeLayout.LayoutParams(Tri.layoutParams)
                rp.addRule(RelativeLayout.RIGHT_OF, editText2.id)
                rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                rp.leftMargin = lblHSpan
                rp.topMargin = sideTop + 100
                val smallUnitLabel = TextView(globalContext)
                smallUnitLabel.text = smallUnit
                smallUnitLabel.layoutParams = rp

                parentRelative.addView(smallUnitLabel, rp)

                //for displaying gps button
                if (gpsOpt) {
                    rp = RelativeLayout.LayoutParams(Tri.layoutParams)
                    rp.topMargin = sideTop + edtVSpan
                    rp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                    // A fixed 630 left margin places the button instead of a RIGHT_OF rule.
                    rp.leftMargin = edtHSpan * 63
                    rp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                    val button = Button(globalContext)
                    button.layoutParams = rp
                    button.text = "Start"
                    button.setOnClickListener(ButtonListener(button))
                    parentRelative.addView(button, rp)
                }
            }

            //creating area textview
            rp = RelativeLayout.LayoutParams(Tri.layoutParams)
            rp.height = 100
            // The area text sits at +380, below the third side row, whose label is at +300.
            rp.topMargin = topPosition + 380
            val labelArea = TextView(globalContext)
            labelArea.text = ""
            labelArea.layoutParams = rp
            areas[i] = labelArea
            parentRelative.addView(labelArea, rp)

            topPosition += 520
        }
    }

    private fun getNoOfTriangles(): Int {
        val db = TinyDB(globalContext)
        val str = db.getString("num")
        // A null or empty value gives 5 triangles, and unparseable text shows a toast and also
        // gives 5.
        return if (str == null || str.isEmpty()) {
            5
        } else {
            try {
                str.toInt()
            } catch (ne: NumberFormatException) {
                Toast.makeText(context, "Check no of triangles. Default is 5.", Toast.LENGTH_SHORT)
                    .show()
                5
            }
        }
    }

    private val unit: String
        get() {
            val db = TinyDB(globalContext)
            val unit = db.getString("unit")
            // "1" selects feet and any other stored value gives metres.
            return if (unit.contentEquals("1")) {
                "ft."
            } else {
                "m."
            }
        }
    private val checkBoxOpt: Boolean
        get() {
            val db = TinyDB(globalContext)
            return db.getBoolean("checkAll")
        }
    private val gpsOpt: Boolean
        get() {
            val db = TinyDB(globalContext)
            return db.getBoolean("gps")
        }

    //returns text to display as smaller unit
    private fun getSmallerUnit(large: String): String {
        // Pairs each larger unit with its smaller unit: m. with cm. and ft. with in.
        return if (large.contentEquals("m.")) {
            "cm."
        } else if (large.contentEquals("ft.")) {
            "in."
        } else {
            " "
        }
    }

    private fun updateAreaForIndex(index: Int) {
        // areaValues is recomputed first, because getAreaFromEditText also sets the validTriangle
        // and allEmpty flags that choose the text below.
        areaValues[index] = getAreaFromEditText(index)
        //updating area display
        if (validTriangle[index]) {
            val totalAreaString = StringBuilder()
                .append("Area : ").append(getAreaFromSqCmToSqM(areaValues[index]))
                .append("        ")
                .append(getAreaFromSqCmToSqFt(areaValues[index]))
                .append("\n            ")
                .append(getAreaFromSqCmToNepali(areaValues[index])).toString()
            // For a 3-4-5 m triangle this reads "Area : 6 sq.m.  64.58 sq.ft." with "0 - 0 - 0 -
            // 3.02" on the next line.
            areas[index]!!.text = totalAreaString
        } else {
            // All-zero input clears the text, while any other invalid input reports that no
            // triangle is possible.
            if (allEmpty[index]) areas[index]!!.text = "" else areas[index]!!.text =
                "Triangle not possible."
        }
    }

    private fun getAreaFromEditText(index: Int): Double {
        // getting values from set of edittext
        val m_s1 = sideDim[index][0][0].text.toString()
        val l_s1 = sideDim[index][0][1].text.toString()
        // A side is the larger part plus the smaller part, both in cm, so in feet "5" and "6" give
        // 152.4 + 15.24 = 167.64.
        val s1 = convertToCmBig(m_s1) + convertToCmSmall(l_s1)
        val m_s2 = sideDim[index][1][0].text.toString()
        val l_s2 = sideDim[index][1][1].text.toString()
        val s2 = convertToCmBig(m_s2) + convertToCmSmall(l_s2)
        val m_s3 = sideDim[index][2][0].text.toString()
        val l_s3 = sideDim[index][2][1].text.toString()
        val s3 = convertToCmBig(m_s3) + convertToCmSmall(l_s3)

        // **********checking all values input or not and triangle possible or not**************

        //checking and getting final area
        checkValidityAndUpdateBoolean(s1, s2, s3, index)
        // Heron's formula runs only after the validity flags are set for this index.
        return if (validTriangle[index]) getArea(s1, s2, s3) else 0.0
    }

    private fun getAreaFromSqCmToSqM(area: Double): String {
        // 10000 square centimetres make a square metre, so 60000 gives "6 sq.m.".
        return df.format(area / 10000) + " sq.m."
    }

    // converts area from sq. cm. to sq. ft.
    private fun getAreaFromSqCmToSqFt(area: Double): String {
        // 2.54² × 144 = 929.0304 square centimetres per square foot, so 60000 gives "64.58
        // sq.ft.".
        return df.format(area / (inchToCm * inchToCm * 12.0 * 12.0)) + " sq.ft."
    }

    private fun isEmpty(value: String?): Boolean {
        return value == null || value.isEmpty()
    }

    private fun convertToCmBig(a: String): Double {
        var a = a
        // An empty field counts as 0, and text that does not parse falls through isNumeric to 0.0.
        if (a.equals("", ignoreCase = true)) {
            a = "0"
        }
        return if (isNumeric(a)) {
            val result: Double
            val num = a.toDouble()
            // returns side dimension to cm.
            if (curUnit.contentEquals("m.")) {
                // Metres are multiplied by 100, and feet go through inches, so 5 ft becomes 5 × 12
                // × 2.54 = 152.4 cm.
                result = num * 100
            } else result = if (curUnit.contentEquals("ft.")) {
                (num * 12 * inchToCm)
            } else {
                0.0
            }
            result
        } else 0.0
    }

    private fun convertToCmSmall(a: String): Double {
        var a = a
        if (a.equals("", ignoreCase = true)) {
            a = "0"
        }
        return if (isNumeric(a)) {
            val num = a.toDouble()
            val result: Double
            // For metres the smaller field is already in centimetres, and for feet it is in inches
            // and is multiplied by 2.54.
            result = if (curUnit.contentEquals("ft.")) {
                (num * inchToCm)
            } else if (curUnit.contentEquals("m.")) {
                (num)
            } else {
                0.0
            }
            result
        } else 0.0
    }

    /**
     * Each setText("") fires that field's watcher, so every triangle ends all-empty with area 0
     * and the total text is cleared.
     */
    fun resetValues() {
        for (i in 0 until noOfTriangles) for (j in 0..2) {
            sideDim[i][j][0].setText("")
            sideDim[i][j][1].setText("")
        }
    }

    private fun checkValidityAndUpdateBoolean(
        first: Double,
        second: Double,
        third: Double,
        index: Int
    ) {
        // The inequality is strict, so 1,2,3 fails because 1+2 is not greater than 3, and 3,4,0
        // fails because 0+3 is not greater than 4; only three zeros reach the second branch.
        if (first + second > third && second + third > first && third + first > second) {
            validTriangle[index] = true
            // allEmpty is only set true in the all-zero branch, and the other two branches clear
            // it.
            allEmpty[index] = false
        } else if (first == 0.0 && second == 0.0 && third == 0.0) {
            allEmpty[index] = true
            validTriangle[index] = false
        } else {
            // a zero side or sides that do not form a triangle
            allEmpty[index] = false
            validTriangle[index] = false
        }
    }

    //returns area from three sides
    private fun getArea(side1: Double, side2: Double, side3: Double): Double {
        //check validity out side method
        return if (side1 == 0.0 || side2 == 0.0 || side3 == 0.0) {
            // Returns 0.0 for any zero side before Heron's formula is applied.
            0.0
        } else {
            // p is the semi-perimeter, so 300, 400 and 500 cm give p = 600 and
            // sqrt(300·600·200·100) = 60000 sq cm.
            val p = (side1 + side2 + side3) / 2
            sqrt((p - side1) * p * (p - side2) * (p - side3))
        }
    }

    private fun updateTotalAreaTextView() {
        val totalAreaString = StringBuffer("Total area of")
        var triangleNo = StringBuffer("( #")
        var totalNoOfTriangles = 0
        var total = 0.0
        for (i in 0 until noOfTriangles) {
            if (chkTriangles[i]!!.isChecked) {
                // Only checked triangles with a positive area count, and invalid or empty
                // triangles hold 0.0.
                if (areaValues[i] > 0) {
                    //adding triangle no to triangle index
                    totalNoOfTriangles++
                    triangleNo.append(" ").append(i + 1).append(",")
                    total += areaValues[i]
                }
            }
        }
        // Drops the trailing comma, turning "( # 1, 3," into "( # 1, 3" before " )" is appended.
        triangleNo = StringBuffer(triangleNo.substring(0, triangleNo.length - 1))
        triangleNo.append(" )")
        totalAreaString.append(" ").append(totalNoOfTriangles)
        if (totalNoOfTriangles == 0) {
            // With nothing counted, the total text is cleared.
            totalAreaString.setLength(0)
            totalArea.text = totalAreaString
        } else {
            if (totalNoOfTriangles == 1) {
                totalAreaString.append(" triangle")
            } else if (totalNoOfTriangles > 1) {
                totalAreaString.append(" triangles")
            }
            // The output reads "Total area of 2 triangles", then "( # 1, 3 ) is", then the sum in
            // square metres, square feet and Nepali units on separate lines.
            totalAreaString.append("\n     ").append(triangleNo).append(" is ")
                .append("\n").append(getAreaFromSqCmToSqM(total)).append("\n")
                .append(getAreaFromSqCmToSqFt(total)) .append("\n")
                .append(getAreaFromSqCmToNepali(total))
            totalArea.text = totalAreaString
        }
    }

    private fun getAreaFromSqCmToNepali(area: Double): String {
        // An anna is 1/16 ropani, a paisa 1/4 anna and a daam 1/4 paisa; ropani, anna and paisa
        // are whole numbers from toInt, and daam keeps its fraction, so 60000 sq cm gives "0 - 0 -
        // 0 - 3.02".
        val annaArea = ropaniToSqCm / 16.0
        val paisaArea = annaArea / 4.0
        val ropani = (area / ropaniToSqCm).toInt()
        val annaTemp = area - ropani * ropaniToSqCm
        val anna = (annaTemp / annaArea).toInt()
        val paisaTemp = annaTemp - anna * annaArea
        val paisa = (paisaTemp / paisaArea).toInt()
        val daamTemp = paisaTemp - paisa * paisaArea
        val daam = daamTemp / (paisaArea / 4)
        return ropani.toString() + " - " + anna + " - " + paisa + " - " + df.format(daam)
    }

    private fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (loaded) updateTotalAreaTextView()
    }

    private fun btnSelection() {
        //select all btnSelectAll and change title
        val selectAll =
            btnSelectAll.text.toString().contentEquals("Select all")
        if (selectAll) {
            btnSelectAll.text = "Unselect all"
            for (i in 0 until noOfTriangles) {
                // Each isChecked change fires CheckBoxChangeWithId, so the total is recomputed
                // once per box.
                chkTriangles[i]!!.isChecked = true
            }
        } else if (btnSelectAll.text.toString().contentEquals("Unselect all")) {
            btnSelectAll.text = "Select all"
            for (i in 0 until noOfTriangles) {
                chkTriangles[i]!!.isChecked = false
            }
        }
    }

    private fun isNumeric(strNum: String): Boolean {
        try {
            strNum.toDouble()
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
            return false
        }
        return true
    }

    /**
     * After any edit in triangle index, it recomputes that triangle's area and then the total over
     * all triangles.
     */
    private inner class TextChangeWithID(val index: Int) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (loaded) {
                updateAreaForIndex(index)
                //updating total area display
                updateTotalAreaTextView()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }


    private inner class CheckBoxChangeWithId(private val index: Int) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * Only the total is recomputed, over all triangles, because a check change leaves every
         * area as it was.
         */
        override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
            if (loaded) {
                updateTotalAreaTextView()
            }
        }

    }

    inner class ButtonListener(private val button: Button) : View.OnClickListener {
        override fun onClick(view: View) {
            // findViewById on the clicked view returns the view itself when its own id matches, so
            // comparing it with the stored button chooses the branch by id.
            if (button == view.findViewById<View>(R.id.btnSelect)) {
                btnSelection()
            } else if (button == view.findViewById<View>(R.id.btnReset)) {
                // Fields are cleared only after the user confirms with Yes.
                AlertDialog.Builder(view.context)
                    .setTitle("Warning")
                    .setMessage("All entered values will be lost.\nDo you want to continue?")
                    .setPositiveButton("Yes") { _, _ -> resetValues() }
                    .setNegativeButton("No", null)
                    .show()
            }
        }

    }

    /**
     * Fades progressBarHolder in on the UI thread before the background work and fades it out and
     * hides it afterwards.
     */
    inner class MyTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            inAnimation = AlphaAnimation(0f, 1f)
            inAnimation.duration = 200
            progressBarHolder.setAnimation(inAnimation)
            progressBarHolder.visibility = View.VISIBLE
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            outAnimation = AlphaAnimation(1f, 0f)
            outAnimation.duration = 200
            progressBarHolder.setAnimation(outAnimation)
            progressBarHolder.visibility = View.GONE
        }

        override fun doInBackground(vararg params: Void?): Void? {
            var i = 0
            // Each pass sleeps 1000 seconds for up to 5001 passes, and an interruption ends the
            // loop early so onPostExecute can hide the holder.
            while (i <= 5000) {
                try {
                    TimeUnit.SECONDS.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                }
                i++
            }
            return null
        }

    }

}
