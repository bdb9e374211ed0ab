package com.caldenia.fabrication

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caldenia.fabrication.ui.setup.SetupActivity
import com.caldenia.fabrication.util.SessionManager

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = SessionManager(this)
        // Runs before setContentView; finish() and return keep this screen from being built while
        // setup is incomplete.
        if (!session.isSetup()) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_main)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNav.setupWithNavController(navController)

        // If not logged in, show login
        if (!session.isLoggedIn() && navController.currentDestination?.id != R.id.loginFragment) {
            // Pushes login on top of the start destination when no session exists, unless a
            // restored back stack already shows it.
            navController.navigate(R.id.loginFragment)
        }

        // Hide bottom nav on login screen
        navController.addOnDestinationChangedListener { _, dest, _ ->
            bottomNav.visibility = if (dest.id == R.id.loginFragment)
                // Login has no bottom navigation; every other destination shows it.
                android.view.View.GONE else android.view.View.VISIBLE
        }
    }
}
