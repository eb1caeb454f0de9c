/**
 * Every field is nullable, so missing location parts stay null.
 */
data class DataBean(
        //国家
        val country : String?,
        //省份
        val province : String?,
        //城市
        val city : String?,
        //运营商
        val isp : String?
)
