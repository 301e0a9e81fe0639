package pelvavo.games.hindipaheli.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import pelvavo.games.hindipaheli.R

/**
 * Shows the app's privacy policy, from the privacy_policy string.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
    }
}
