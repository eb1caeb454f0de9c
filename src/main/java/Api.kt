/*
 * Builds a Retrofit client whose two GET calls fetch text files under book/ from a caller-given
 * base URL, returning each body as a raw String through the scalars converter.
 */
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

interface Api {
    @GET("book/proxies.txt")
    fun getProxies() : Call<String>

    @GET("book/bj_ip.txt")
    fun getIPs() : Call<String>

    companion object {
        // baseUrl 由调用方给出, 以 / 结尾
        fun create(baseUrl: String): Api {
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(Api::class.java)
        }
    }
}
