/*
 * Shows a splash layout, then after 2 seconds routes to the welcome, dashboard or login choice
 * screen based on stored flags. onResume schedules the route on handler and onPause removes it.
 * Leaving the screen before the delay cancels the jump, and coming back restarts the 2-second
 * wait.
 */
package com.quick.quickopinionapp.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.preference.QuickSharedPreference

class SplashActivity: AppCompatActivity() {
    /**
     * A single Handler, so onPause can clear every callback posted by intentToMainActivity.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation. onPause cancels the route still
        // waiting, so only one is ever scheduled.
        intentToMainActivity()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    private fun intentToMainActivity(){
        val sharedPreference = QuickSharedPreference.getInstance(this,false)
        handler.postDelayed(object : Runnable{
            override fun run() {
                // Flags are read when the delay ends, not when it is scheduled. First-time users
                // go to the welcome screen. Otherwise, login-later or logged-in opens the
                // dashboard, and everyone else gets MainActivity. Each branch finishes the splash
                // so back skips it.
                if(sharedPreference.isFirstTimeUser){
                    val intent = Intent(this@SplashActivity,WelcomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                else{
                    if(sharedPreference.loginLater || sharedPreference.isLoggedIn){
                        val intent = Intent(this@SplashActivity,DashboardActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                    else{
                        val intent = Intent(this@SplashActivity,MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        },2000)


    }
}
