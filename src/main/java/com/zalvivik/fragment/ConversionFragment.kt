/*
 * Converts a land area typed into any of ten fields into the units of every other field, working
 * through one shared sqCm value. Each EditText has a TextListener keyed by its view id. When the
 * user edits a field, the listener rebuilds sqCm from that field's group, then rewrites the other
 * groups through the update methods. Those setText calls fire the other listeners again, so a by*
 * flag is raised first to make byUser false, and it is cleared only after all updates. The reset
 * button asks for confirmation in a dialog, then zeroes everything through the square-metre field.
 */
package com.zalvivik.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.zalvivik.R
import java.text.DecimalFormat

class ConversionFragment : Fragment() {
    private lateinit var ropani: EditText
    private lateinit var anna: EditText
    private lateinit var paisa: EditText
    private lateinit var dam: EditText
    private lateinit var bigha: EditText
    private lateinit var katha: EditText
    private lateinit var dhur: EditText
    private lateinit var kanwa: EditText
    private lateinit var sqm: EditText
    private lateinit var sqft: EditText
    private lateinit var reset: Button
    /**
     * Each field gets its own TextListener; nepaliChanged and nepali1Changed keep only the last
     * one created, for etDam and etKanwa.
     */
    private lateinit var sqMChanged: TextListener
    private lateinit var sqFtChanged: TextListener
    private lateinit var btnListener: ButtonListener
    private lateinit var nepaliChanged: TextListener
    private lateinit var nepali1Changed: TextListener

    private lateinit var root: View

    /**
     * Area in square centimetres; every field is shown as a conversion of this one value.
     */
    private var sqCm = 0.0

    /**
     * At most one flag is true, and only while a listener is writing the other fields; any true
     * flag makes byUser false.
     */
    private var bySqM = false
    private var bySqFt = false
    private var byNepali = false
    private var byNepali1 = false

    private val inchToCm = 2.54

    /**
     * Square centimetres per unit. annaToSqCm is ropani split in sixteen, kanwaToSqCm times 16
     * equals dhurToSqCm, and damToSqCm times 4 equals paisaToSqCm.
     */
    private val kanwaToSqCm     = 10582.23690625
    private val kathaToSqCm     = 3386.31581               * 1000
    private val dhurToSqCm      = 169.3157905              * 1000
    private val paisaToSqCm     = 79.49016359375           * 1000
    private val damToSqCm       = 19.8725408984375         * 1000
    private val ropaniToSqCm    = 5087.37047               * 1000
    private val annaToSqCm      = ropaniToSqCm / 16
    private val bighaToSqCm     = 67726.3162               * 1000

    /**
     * At most two decimals with trailing zeros dropped, so 107.6391 gives "107.64" and 2.0 gives
     * "2".
     */
    private val df = DecimalFormat("#.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.conversion_frg, container, false)
        initialize()
        return root
    }

    private fun initialize() {
        ropani = root.findViewById(R.id.etRopani)
        nepaliChanged = TextListener(R.id.etRopani)
        ropani.addTextChangedListener(nepaliChanged)

        anna = root.findViewById(R.id.etAnna)
        nepaliChanged = TextListener(R.id.etAnna)
        anna.addTextChangedListener(nepaliChanged)

        paisa = root.findViewById(R.id.etPaisa)
        nepaliChanged = TextListener(R.id.etPaisa)
        paisa.addTextChangedListener(nepaliChanged)

        dam = root.findViewById(R.id.etDam)
        nepaliChanged = TextListener(R.id.etDam)
        dam.addTextChangedListener(nepaliChanged)

        bigha = root.findViewById(R.id.etBigha)
        nepali1Changed = TextListener(R.id.etBigha)
        bigha.addTextChangedListener(nepali1Changed)

        katha = root.findViewById(R.id.etKatha)
        nepali1Changed = TextListener(R.id.etKatha)
        katha.addTextChangedListener(nepali1Changed)

        dhur = root.findViewById(R.id.etDhur)
        nepali1Changed = TextListener(R.id.etDhur)
        dhur.addTextChangedListener(nepali1Changed)

        kanwa = root.findViewById(R.id.etKanwa)
        nepali1Changed = TextListener(R.id.etKanwa)
        kanwa.addTextChangedListener(nepali1Changed)

        sqm = root.findViewById(R.id.etSqM)
        sqMChanged = TextListener(R.id.etSqM)
        sqm.addTextChangedListener(sqMChanged)

        sqft = root.findViewById(R.id.etSqFt)
        sqFtChanged = TextListener(R.id.etSqFt)
        sqft.addTextChangedListener(sqFtChanged)

        reset = root.findViewById(R.id.btReset)
        btnListener = ButtonListener(reset)
        reset.setOnClickListener(btnListener)
    }

    /**
     * changed holds the id of the watched EditText, which picks the branch in afterTextChanged.
     */
    private inner class TextListener(var changed: Int) : TextWatcher {

        private fun flushChangedBool() {
            // Runs last in each branch, so every programmatic setText before it sees byUser false.
            byNepali = false;bySqM = false;bySqFt = false;byNepali1 = false
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Edits made by the update methods also arrive here and are skipped, which stops the
            // fields from rewriting each other in a loop.
            if (byUser())
                when (changed) {
                    R.id.etRopani, R.id.etAnna, R.id.etPaisa, R.id.etDam -> {
                        byNepali = true
                        // The whole group is read, not just the edited field, so 1 ropani plus 4
                        // anna gives 5087370.47 + 1271842.6175 = 6359213.0875 sq cm.
                        sqCm = stringToDouble(ropani.text.toString()) *    ropaniToSqCm +
                                stringToDouble(anna.text.toString())   *    annaToSqCm +
                                stringToDouble(paisa.text.toString())  *    paisaToSqCm +
                                stringToDouble(dam.text.toString())    *    damToSqCm

                        // The edited group is not rewritten, so the user's text and cursor stay as
                        // typed.
                        updateSqM();updateSqFt();updateNepali1();flushChangedBool()
                    }
                    R.id.etBigha, R.id.etKatha, R.id.etDhur, R.id.etKanwa -> {
                        byNepali1 = true
                        sqCm =
                            stringToDouble(bigha.text.toString()) * bighaToSqCm +
                            stringToDouble(katha.text.toString()) * kathaToSqCm +
                            stringToDouble(dhur.text.toString()) * dhurToSqCm +
                            stringToDouble(kanwa.text.toString()) *kanwaToSqCm
                        updateSqM();updateSqFt();updateNepali();flushChangedBool()
                    }
                    R.id.etSqM -> {
                        bySqM = true
                        // One square metre is 10000 square centimetres, so 10 sq m gives sqCm
                        // 100000.
                        sqCm = stringToDouble(sqm.text.toString()) *10000
                        updateNepali();updateNepali1();updateSqFt();flushChangedBool()
                    }
                    R.id.etSqFt -> {
                        bySqFt = true
                        // One square foot is (2.54 × 12)² = 929.0304 square centimetres.
                        sqCm = stringToDouble(sqft.text.toString()) *(inchToCm*inchToCm*12*12)

                        updateNepali();updateNepali1();updateSqM();flushChangedBool()
                    }
                }
        }
    }

    // True unless a field is being updated programmatically by a conversion
    private fun byUser():Boolean{
        return !(byNepali || bySqFt || bySqM || byNepali1)
    }

    private fun stringToDouble(x:String):Double{
        // Empty or unparsable text, such as a lone "-" or ".", counts as zero, so a half-typed
        // number never throws.
        return if (x.contentEquals("")) 0.0 else x.toDoubleOrNull() ?: 0.0
    }

    /**
     * Splits sqCm greedily into whole bigha, katha and dhur, leaving the remainder as fractional
     * kanwa; the locals shadow the fields, so this. names the fields.
     */
    private fun updateNepali1() {
        var area = sqCm
        val bigha = (area / bighaToSqCm).toInt()
        area -= (bigha * bighaToSqCm)

        val katha = (area / kathaToSqCm).toInt()
        area -= (katha * kathaToSqCm)

        val dhur = (area / dhurToSqCm).toInt()
        area -= (dhur * dhurToSqCm)

        val kanwa = area / kanwaToSqCm

        this.bigha.setText(bigha.toString())
        this.katha.setText(katha.toString())
        this.dhur.setText(dhur.toString())
        // The leftover is under one dhur, so kanwa stays below 16, but rounding can print "16",
        // which is shown as 15.99 instead. With sqCm 100000, bigha, katha and dhur are 0 and kanwa
        // is 9.45.
        if (df.format(kanwa).contentEquals("16"))
            this.kanwa.setText("15.99")
        else
            this.kanwa.setText(df.format(kanwa))
    }

    /**
     * Uses the same greedy split as updateNepali1 for ropani, anna and paisa, and gives the
     * leftover as fractional dam, each a quarter paisa.
     */
    private fun updateNepali() {
        var area = sqCm
        val ropani = (area / ropaniToSqCm).toInt()
        area -= (ropani * ropaniToSqCm)

        val anna = (area / annaToSqCm).toInt()
        area -= (anna * annaToSqCm)

        val paisa = (area / paisaToSqCm).toInt()
        area -= (paisa * paisaToSqCm)

        val dam = area / (paisaToSqCm / 4)

        this.ropani.setText(ropani.toString())
        this.anna.setText(anna.toString())
        this.paisa.setText(paisa.toString())
        // dam is below 4 but can round to "4", which is shown as 3.99.
        if (df.format(dam).contentEquals("4"))
            this.dam.setText("3.99")
        else
        this.dam.setText(df.format(dam))
    }

    private fun updateSqFt() {
        // sqCm 100000 gives 100000 / 929.0304 ≈ 107.64.
        sqft.setText(df.format(sqCm / (inchToCm * inchToCm * 12 * 12)))
    }

    private fun updateSqM() {
        sqm.setText(df.format(sqCm / 10000))
    }

    inner class ButtonListener(private val button: Button) : View.OnClickListener {

        override fun onClick(v: View) {
            when (button) {
                // v is the clicked view, and findViewById returns the view itself when its own id
                // matches, so this branch runs for the reset button.
                v.findViewById<View>(R.id.btReset) -> {
                    AlertDialog.Builder(v.context)
                        .setTitle("Warning")
                        .setMessage("All entered values will be lost.\nDo you want to continue?")
                        .setPositiveButton("Yes") { dialog, which ->

                            resetValues()
                        }
                        .setNegativeButton("No", null)
                        .show()
                }
            }
        }
    }

    fun resetValues() {
        // Writing "0" goes through the square-metre listener as a user edit, which sets sqCm to 0
        // and rewrites every other field to 0.
        sqm.setText("0")
    }

}
