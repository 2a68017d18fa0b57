package com.gb.huixiangshou

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs the app as its host would under Robolectric: starts the launcher activity, grants the
 * permissions the app asks for, follows each activity that one starts, and shows what is on the
 * screen (its class, its texts, a picture under target/screens/).
 */
object AppHost {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** grants every permission the manifest asks for, as the user would at the prompts */
    fun grantPermissions() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: arrayOf()))
    }

    /** starts SplashActivity and follows the screens it opens; the screen that shows at the end */
    fun start(): Activity {
        grantPermissions()
        return follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    /** starts the activity an intent names, as Android would */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** the activity the given one started last, opened; null when it started none */
    fun next(activity: Activity): Activity? =
        shadowOf(activity).nextStartedActivity?.let { open<Activity>(it) }

    /** follows started activities until one starts no other (at most [max] hops) */
    fun follow(activity: Activity, max: Int = 10): Activity {
        var current = activity
        repeat(max) {
            TestBackend.waitUntil { true }
            current = next(current) ?: return current
        }
        return current
    }

    /** taps the view and lets the main looper run what the tap set off */
    fun click(view: View) {
        view.performClick()
        TestBackend.waitUntil { true }
    }

    /** the toast shown last, or null */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Signs the consumer in the way a user does (sign-in screen, phone and password) and hands
     * back the screen that shows then (HomeActivity for a right password).
     */
    fun signInConsumer(mobile: String = "13900000000", password: String = "123456"): Activity {
        val login = start()
        click(login.findViewById(R.id.btn_authorized_phoneLogin))
        val phone = next(login)!!
        phone.findViewById<android.widget.EditText>(R.id.edt_phone_login_phone).setText(mobile)
        phone.findViewById<android.widget.EditText>(R.id.edt_phone_login_password).setText(password)
        org.robolectric.shadows.ShadowToast.reset()
        click(phone.findViewById(R.id.btn_phone_login_Login))
        TestBackend.waitUntil { toast() != null }
        return next(phone) ?: phone
    }

    /**
     * Signs the merchant in on the back-office sign-in screen and hands back the screen that shows
     * then (MainActivity for a right password).
     */
    fun signInMerchant(mobile: String = "13800000000", password: String = "123456"): Activity {
        grantPermissions()
        val signin = open<Activity>(Intent(app, com.gb.huixiangshou.activity.SigninActivity::class.java))
        signin.findViewById<android.widget.EditText>(R.id.signin_phone_number).setText(mobile)
        signin.findViewById<android.widget.EditText>(R.id.signin_password).setText(password)
        org.robolectric.shadows.ShadowToast.reset()
        click(signin.findViewById(R.id.signin_post))
        TestBackend.waitUntil { toast() != null }
        return next(signin) ?: signin
    }

    /** the texts shown in the view tree, in order */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun describe(activity: Activity): String =
        activity.javaClass.name + ": " + texts(activity.window.decorView).joinToString(" | ")

    /** draws the activity's window into target/screens/<name>.png */
    fun picture(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val width = if (root.width > 0) root.width else 1080
        val height = if (root.height > 0) root.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** signs the consumer in, opens the first channel from the home tiles and its "我的" tab; that screen */
fun AppHost.openMine(): Activity {
    val home = signInConsumer()
    click(home.findViewById(R.id.img_activity_home1))
    val main = next(home)!!
    click(main.findViewById(R.id.lin_enjoy_main_mine))
    TestBackend.waitUntil { main.findViewById<TextView>(R.id.tv_personal_name)?.text?.isNotEmpty() == true }
    return main
}

/** the user comes back to this screen from the one above it (its onRestart runs) */
fun AppHost.comeBack(activity: Activity) {
    android.app.Instrumentation().callActivityOnRestart(activity)
    TestBackend.waitUntil { true }
}

/** hands the result the finished [callee] set to [caller], which started it for a result */
fun AppHost.returnResult(callee: Activity, caller: Activity) {
    val shadow = shadowOf(callee)
    shadowOf(caller).receiveResult(callee.intent, shadow.resultCode, shadow.resultIntent)
    TestBackend.waitUntil { true }
}

/**
 * taps the view once its screen has set a click listener on it, waits for the screen the tap
 * starts, and opens that one
 */
fun AppHost.tapOpen(activity: Activity, id: Int): Activity {
    val view = activity.findViewById<View>(id)
    TestBackend.waitUntil { view.hasOnClickListeners() }
    click(view)
    TestBackend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
    return next(activity)!!
}

/** the row of a list under [root] that shows [text] (waited for); lists not laid out yet are laid out */
fun AppHost.row(root: View, text: String): View {
    fun find(v: View): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is android.support.v7.widget.RecyclerView) {
            if (v.childCount == 0 && (v.adapter?.itemCount ?: 0) > 0) {
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
                v.layout(0, 0, 1080, 5000)
            }
            return (0 until v.childCount).map { v.getChildAt(it) }.firstOrNull { c -> texts(c).any { it.contains(text) } }
        }
        return if (v is ViewGroup) (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull() else null
    }
    var found: View? = null
    TestBackend.waitUntil { found = find(root); found != null }
    return found!!
}

/** the content of the popup window shown last */
fun AppHost.popup(): View =
    shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView

/** the first view under [view] whose text is [label], or null */
fun AppHost.labelled(view: View, label: String): View? = when {
    view is TextView && view.text.toString() == label -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { labelled(view.getChildAt(it), label) }.firstOrNull()
    else -> null
}

/** on the merchant's MainActivity: opens the "POS管理" tab, taps the tile labelled so; the screen it opens */
fun AppHost.openPosTile(main: Activity, label: String): Activity {
    click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(3))
    @Suppress("DEPRECATION")
    val tab = main.fragmentManager.fragments.first { it is com.gb.huixiangshou.fragment.POSManager }.view!!
    click(labelled(tab, label)!!.parent as View)
    return next(main)!!
}

/** lays the list out on a phone-sized screen and hands back the rows it shows */
fun AppHost.rows(list: android.support.v7.widget.RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(1920))
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** the row of the list that shows [text] */
fun AppHost.listRow(list: android.support.v7.widget.RecyclerView, text: String): View =
    rows(list).first { texts(it).contains(text) }

/** the view under [root] that shows exactly [text] */
fun AppHost.withText(root: View, text: String): TextView? = when {
    root is TextView -> root.takeIf { it.text?.toString() == text }
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** turns the wheels of the picker dialog shown last to the named entries (null = leave) and taps OK */
fun AppHost.pick(vararg entries: String?) {
    fun wheels(view: View): List<android.widget.NumberPicker> = when (view) {
        is android.widget.NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }
    val dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it is android.app.AlertDialog } as android.app.AlertDialog
    wheels(dialog.window!!.decorView).zip(entries).forEach { (wheel, entry) ->
        if (entry != null) wheel.value = wheel.displayedValues.indexOf(entry)
    }
    click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
}

/** lays the list out on a phone-sized screen and taps the row that shows the text */
fun AppHost.tapRow(list: android.support.v7.widget.RecyclerView, text: String) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    click((0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) })
}

/** waits for the map screen the caller starts for a result, confirms the map's centre there and hands it back */
fun AppHost.confirmMapPosition(caller: Activity) {
    var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    TestBackend.waitUntil { started = shadowOf(caller).nextStartedActivityForResult; started != null }
    val map = open<Activity>(started!!.intent)
    click(map.findViewById(R.id.tv_toolbar_right))
    shadowOf(caller).receiveResult(started!!.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
}
