/*
 * Drives the triangle blocks of the Home tab. blocks() splits the children of parentRelative into
 * one list per triangle, sides() types into a block's six side fields, area() reads its last text
 * view and box() its check box. The tests check each block's area text, the total over checked
 * blocks, Select all and reset. They also check how options, when written by options() before the
 * screen is built, change the number of blocks, the units and the starting state.
 */
package com.zalvivik

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /** The Home screen, opened from its tab on the main screen. */
    private fun home(): View = startMain().openTab(0).requireView()

    /** The views of each triangle block, in the order that HomeFragment adds them. */
    private fun blocks(home: View): List<List<View>> {
        val parent = home.findViewById<RelativeLayout>(R.id.parentRelative)
        val blocks = ArrayList<ArrayList<View>>()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only a child of exactly class View starts a new block, and subclasses never do. If
            // the first child is not a plain View, last() throws on the empty list.
            if (child.javaClass == View::class.java) blocks.add(ArrayList())
            blocks.last().add(child)
        }
        return blocks
    }

    private fun List<View>.sides(vararg values: String) =
        filterIsInstance<EditText>().forEachIndexed { i, field -> field.setText(values[i]) }

    /**
     * The area text view must be the last child of its block.
     */
    private fun List<View>.area() = (last() as TextView).text.toString()

    /**
     * single() throws unless the block holds exactly one check box.
     */
    private fun List<View>.box() = filterIsInstance<CheckBox>().single()

    @Test
    fun eachTriangleShowsItsAreaOrWhyNot() {
        val blocks = blocks(home())
        assertEquals(5, blocks.size)
        // 3 m, 400 cm and 4 m 100 cm
        blocks[0].sides("3", "", "", "400", "4", "100")
        // The sides are 3, 4 and 5 m, a right triangle with area 3 × 4 / 2 = 6 sq.m, and 6 ×
        // 10.7639 gives 64.58 sq.ft.
        assertEquals("Area : 6 sq.m.        64.58 sq.ft.\n            0 - 0 - 0 - 3.02", blocks[0].area())
        blocks[1].sides("1", "", "2", "", "3", "")
        // Sides 1, 2 and 3 can't form a triangle, since 1 + 2 is not more than 3.
        assertEquals("Triangle not possible.", blocks[1].area())
        // A block with no sides typed shows an empty area.
        assertEquals("", blocks[2].area())
    }

    @Test
    fun totalSumsCheckedTrianglesAndSelectAllTogglesEveryBox() {
        val home = home()
        val blocks = blocks(home)
        val total = home.findViewById<TextView>(R.id.txtTotalArea)
        val select = home.findViewById<Button>(R.id.btnSelect)
        blocks[0].sides("3", "", "4", "", "5", "")
        blocks[1].sides("6", "", "8", "", "10", "")
        blocks[2].sides("3", "", "4", "", "5", "")
        blocks[0].box().isChecked = true
        blocks[2].box().isChecked = true
        // Blocks 1 and 3 are checked at 6 sq.m each, so the total is 12 sq.m, or 12 × 10.7639 =
        // 129.17 sq.ft, and block 2 is left out.
        assertEquals(
            "Total area of 2 triangles\n     ( # 1, 3 ) is \n12 sq.m.\n129.17 sq.ft.\n0 - 0 - 1 - 2.04",
            total.text.toString()
        )

        assertEquals("Select all", select.text.toString())
        select.performClick()
        assertEquals("Unselect all", select.text.toString())
        assertTrue(blocks.all { it.box().isChecked })
        // With every box checked, block 2 adds 6 × 8 / 2 = 24, giving 6 + 24 + 6 = 36.
        assertTrue(total.text.startsWith("Total area of 3 triangles\n     ( # 1, 2, 3 ) is \n36 sq.m."))

        select.performClick()
        assertEquals("Select all", select.text.toString())
        assertTrue(blocks.none { it.box().isChecked })
        // When no triangle is checked, the total is empty rather than zero.
        assertEquals("", total.text.toString())
    }

    @Test
    fun resetAsksAndYesClearsEverySide() {
        val home = home()
        val blocks = blocks(home)
        blocks[0].sides("3", "", "4", "", "5", "")
        home.findViewById<Button>(R.id.btnReset).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the Yes click posted before the fields are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(blocks.flatten().filterIsInstance<EditText>().all { it.text.isEmpty() })
        assertEquals("", blocks[0].area())
    }

    private fun options(vararg values: Pair<String, Any>) {
        val editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        for ((key, value) in values) {
            // Any value that is neither a Boolean nor a String fails the cast.
            if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String)
        }
        // commit writes at once, so the values are stored before home() builds the screen that
        // reads them.
        editor.commit()
    }

    @Test
    fun numberOfTrianglesAndFeet() {
        options("num" to "2", "unit" to "1")
        val blocks = blocks(home())
        assertEquals(2, blocks.size)
        // Each side's fields and the labels after them name the units that the sides are read in
        val units = List(3) { listOf("ft.", "in.") }.flatten()
        // Unit "1" switches every side to feet and inches, so each side's two fields carry the
        // hints ft. and in., in that order.
        assertEquals(units, blocks[1].filterIsInstance<EditText>().map { it.hint.toString() })
        // Matching the exact class TextView leaves out the EditTexts. Keeping only texts that end
        // in "." drops the title and the still-empty area.
        assertEquals(units, blocks[1].filter { it.javaClass == TextView::class.java }
            .map { (it as TextView).text.toString() }.filter { it.endsWith(".") })
        // Each side 5 ft 6 in = 167.64 cm
        blocks[1].sides("5", "6", "5", "6", "5", "6")
        // An equilateral triangle with sides of 1.6764 m has area √3 / 4 × 1.6764² ≈ 1.22 sq.m,
        // and 5.5² × √3 / 4 ≈ 13.1 sq.ft.
        assertTrue(blocks[1].area().startsWith("Area : 1.22 sq.m.        13.1 sq.ft."))
    }

    @Test
    fun nonNumericNumberOfTrianglesFallsBackToFive() {
        options("num" to "five")
        assertEquals(5, blocks(home()).size)
        // A num that does not parse as a number gives five blocks and this toast.
        assertEquals("Check no of triangles. Default is 5.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkAllAndGpsOptions() {
        // checkAll starts every box checked, and gps makes each block's plain buttons read Start.
        options("checkAll" to true, "gps" to true)
        val home = home()
        assertEquals("Unselect all", home.findViewById<Button>(R.id.btnSelect).text.toString())
        for (block in blocks(home)) {
            assertTrue(block.box().isChecked)
            // Matching the exact class Button leaves out the check box, a Button subclass, so only
            // the three plain buttons of each block are read.
            assertEquals(List(3) { "Start" }, block.filter { it.javaClass == Button::class.java }
                .map { (it as Button).text.toString() })
        }
    }
}
