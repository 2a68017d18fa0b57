package com.gb.huixiangshou

import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program as its host starts it (README: `mvn -B -ntp test -Dtest=LaunchApp`): SplashActivity
 * under Robolectric with the backend stand-in on this machine; prints the screen that shows and
 * draws it into target/screens/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun launch() {
        val screen = AppHost.start()
        println("SCREEN " + AppHost.describe(screen))
        println("PICTURE " + AppHost.picture(screen, "launch").absolutePath)
    }
}
