/**
 * Single-field holder whose nullable origin carries the current IP and its location.
 */
data class CheckBean (
        //获取当前ip以及所属地址
        val origin : String?
)
