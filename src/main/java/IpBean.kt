/**
 * Wraps one non-null DataBean with the country, province, city and ISP of an IP.
 */
data class IpBean (
        //获取当前ip以及所属地址
        val data : DataBean
)
