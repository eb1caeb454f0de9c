/*
 * Opens a 500 by 400 AWT window centred on the screen, with one button in a flow layout. Closing
 * the window exits the process.
 */
import java.awt.Button
import java.awt.Frame
import java.awt.FlowLayout
import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

fun main(args : Array<String>){
    val tk = Toolkit.getDefaultToolkit()
    val d = tk.screenSize
    val f =Frame("标题")

    f.addWindowListener(object : WindowAdapter(){
        override fun windowClosing(e: WindowEvent?) {
            System.exit(0)
        }

    })

    f.setSize(500,400)
    // For example, on a 1920x1080 screen the window's corner lands at (710, 340).
    f.setLocation(
            (d.width - 500) / 2,
            (d.height - 400) / 2
    )
    f.layout = FlowLayout()
    val button = Button("button")
    f.add(button)
    f.isVisible = true
}
