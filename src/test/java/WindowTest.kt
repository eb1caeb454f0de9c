/*
 * Runs the program's main by reflection and checks that it opens a centred 500×400 frame holding
 * one button.
 */
import java.awt.Button
import java.awt.FlowLayout
import java.awt.Frame
import java.awt.Toolkit
import kotlin.test.Test
import kotlin.test.assertEquals

class WindowTest {
    @Test
    fun mainOpensCentredFrameWithButton() {
        // A top-level main in Test.kt compiles to the class TestKt.
        Class.forName("TestKt").getMethod("main", Array<String>::class.java).invoke(null, arrayOf<String>())
        val f = Frame.getFrames().single { it.title == "标题" }
        val d = Toolkit.getDefaultToolkit().screenSize
        // For a 1920×1080 screen, centring gives x = (1920-500)/2 = 710 and y = (1080-400)/2 =
        // 340.
        assertEquals(listOf(500, 400, (d.width - 500) / 2, (d.height - 400) / 2), listOf(f.width, f.height, f.x, f.y))
        assertEquals(true, f.isVisible && f.layout is FlowLayout)
        assertEquals(listOf("button"), f.components.map { (it as Button).label })
        f.dispose()
    }
}
