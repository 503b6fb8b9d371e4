/*
 * An activity based on TTActivity, with empty business setup and a setContentView that only calls
 * the superclass.
 */
package com.cyvavik.umovandroid.view.draw

import android.os.Bundle
import android.view.View

import com.cyvavik.umovandroid.view.lib.TTActivity

class GraphicsActivity : TTActivity() {

    override fun onCreateBusiness(savedInstanceState: Bundle) {

    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

}
