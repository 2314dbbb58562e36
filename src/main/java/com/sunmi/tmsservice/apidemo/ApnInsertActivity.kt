/*
 * Shows a form for entering an APN and hands its values back to the calling activity as a result.
 * The menu's insert action reads every field into one APNConfigInfo, returns it with RESULT_OK
 * under KEY_APN_INFO and finishes. The Up arrow finishes with RESULT_CANCELED and no data.
 */
package com.sunmi.tmsservice.apidemo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import com.sunmi.tmsmaster.aidl.networkmanager.APNConfigInfo

class ApnInsertActivity : AppCompatActivity() {

    private val TAG = "ApnInsertActivity"

    companion object {
        /**
         * Extra key under which the returned APNConfigInfo is stored; the caller must read the
         * result intent with this same key.
         */
        const val KEY_APN_INFO = "apnInfo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_apn_insert)
        // Enables the Up arrow, which onOptionsItemSelected treats as a cancel.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Returns true for the two items handled here and passes any other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            R.id.apn_insert -> {
                // The form is read only at this moment, so what the user has typed when tapping
                // the action is what gets returned.
                setResult(Activity.RESULT_OK,
                    Intent().putExtra(KEY_APN_INFO, getApnInfo())
                )
                finish()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }

        }
        return true
    }

    /**
     * Copies each view into the matching APNConfigInfo property without validation, so empty
     * fields give empty strings and port and mmsport stay text.
     */
    private fun getApnInfo() : APNConfigInfo {
        val apn = APNConfigInfo()

        apn.name = findViewById<AppCompatEditText>(R.id.et_name).editableText.toString()
        apn.apn = findViewById<AppCompatEditText>(R.id.et_apn).editableText.toString()
        apn.type = findViewById<AppCompatEditText>(R.id.et_type).editableText.toString()
        apn.proxy = findViewById<AppCompatEditText>(R.id.et_proxy).editableText.toString()
        apn.server = findViewById<AppCompatEditText>(R.id.et_server).editableText.toString()
        apn.port = findViewById<AppCompatEditText>(R.id.et_port).editableText.toString()
        // authType is the spinner's position, so the order of entries in the spinner fixes the
        // numeric value that is sent.
        apn.authType = findViewById<AppCompatSpinner>(R.id.sp_auth_type).selectedItemPosition
        apn.user = findViewById<AppCompatEditText>(R.id.et_user).editableText.toString()
        apn.password = findViewById<AppCompatEditText>(R.id.et_password).editableText.toString()
        apn.mmsproxy = findViewById<AppCompatEditText>(R.id.et_mms_proxy).editableText.toString()
        apn.mmsport = findViewById<AppCompatEditText>(R.id.et_mms_port).editableText.toString()
        apn.mmsc = findViewById<AppCompatEditText>(R.id.et_mmsc).editableText.toString()
        apn.mcc = findViewById<AppCompatEditText>(R.id.et_mcc).editableText.toString()
        apn.mnc = findViewById<AppCompatEditText>(R.id.et_mnc).editableText.toString()

        return apn
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.apn_insert_menu, menu)
        return true
    }

}
