import retrofit2.Call
import retrofit2.http.GET

interface Api {
    /**
     * Call<String> needs a converter that gives back the raw text body.
     */
    @GET("book/proxies.txt")
    fun getProxies() : Call<String>

    @GET("book/bj_ip.txt")
    fun getIPs() : Call<String>
}
