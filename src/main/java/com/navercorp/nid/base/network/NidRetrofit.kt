/*
 * Builds Retrofit service proxies for the login, eKYC, log-collector and tracker hosts. Each
 * reified factory method assembles a fresh OkHttpClient with 10-second read and connect timeouts
 * and UserAgentInterceptor as a network interceptor. It then passes that client to create(service,
 * client, baseUrl), except buildApi, which feeds a Retrofit builder from buildHttpClient and
 * buildConverterFactory. Responses are parsed by Moshi with CustomAdapterFactory. Hosts come from
 * constants, a mutable field or getters that read a system property on each access, so a property
 * set before a call changes the host of proxies built afterwards.
 */
package com.navercorp.nid.base.network

import adapter.CustomAdapterFactory
import androidx.annotation.Keep
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

@Keep
object NidRetrofit {

  val NID_BASE_URL: String
    get() = System.getProperty(NID_HOST_OVERRIDE_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/')?.plus("/")
      ?: "https://auth.example/"

  /**
   * Runs and tests point the login server at a local one: the system property "nid.api.host"
   * (e.g. "http://127.0.0.1:8081") replaces NID_BASE_URL. Unset, the given host stays.
   */
  const val NID_HOST_OVERRIDE_PROPERTY = "nid.api.host"
  /**
   * No system property can override this host, unlike NID_BASE_URL and NELO_BASE_URL.
   */
  const val EKYC_BASE_URL = "https://ekyc.example/"
  /** The log collector; the system property "nelo.api.host" replaces it as NID_BASE_URL's does. */
  val NELO_BASE_URL: String
    get() = System.getProperty(NELO_HOST_OVERRIDE_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/')?.plus("/")
      ?: "https://log-collector.example/"
  /**
   * This is read by the NELO_BASE_URL getter on each access.
   */
  const val NELO_HOST_OVERRIDE_PROPERTY = "nelo.api.host"
  /**
   * This is mutable, so assigning it changes the host only for proxies that createNLogApi builds
   * after the assignment.
   */
  var NLOG_BASE_URL = "https://tracker-collector.example/"

  /**
   * Each call builds a new Moshi instance and a new Retrofit instance. The returned proxy is bound
   * to the given client and base URL, and Retrofit requires service to be an interface.
   */
  fun <T : Any> create(service: Class<T>, client: OkHttpClient, baseUrl: String): T =
    Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(client)
      .addConverterFactory(
        MoshiConverterFactory.create(
          Moshi.Builder()
            .add(CustomAdapterFactory())
            .build()
        )
      )
      .build()
      .create(service)

  /**
   * Reified T supplies T::class.java, and a blank baseUrl throws before any client is built.
   * OkHttpClient() creates a new client here, so clients from separate calls share no connection
   * pool.
   */
  inline fun <reified T : Any> create(baseUrl: String): T {
    if (baseUrl.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = baseUrl)
  }

  /**
   * This matches create(baseUrl), except that every connection is opened through the caller's
   * socketFactory.
   */
  inline fun <reified T : Any> create(socketFactory: SocketFactory, baseUrl: String): T {
    if (baseUrl.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .socketFactory(socketFactory)
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = baseUrl)
  }

  /**
   * Entries are added as application interceptors in list order, so they run before
   * UserAgentInterceptor and see each call once even if it is redirected. An empty list gives the
   * same client as create(baseUrl).
   */
  inline fun <reified T : Any> create(interceptorList: List<Interceptor>, baseUrl: String): T {
    if (baseUrl.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .apply {
        interceptorList.forEach {
          addInterceptor(it)
        }
      }
      .build()
    return create(service = T::class.java, client = client, baseUrl = baseUrl)
  }

  inline fun <reified T : Any> createNidApi(): T {
    if (NID_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = NID_BASE_URL)
  }

  /**
   * The caller's interceptors are added as application interceptors, in list order, ahead of the
   * network-level user-agent interceptor.
   */
  inline fun <reified T : Any> createNidApi(interceptorList: List<Interceptor>): T {
    if (NID_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .apply {
        interceptorList.forEach {
          addInterceptor(it)
        }
      }
      .build()
    return create(service = T::class.java, client = client, baseUrl = NID_BASE_URL)
  }

  /**
   * Connections to the login host are opened through the caller's socketFactory.
   */
  inline fun <reified T : Any> createNidApi(socketFactory: SocketFactory): T {
    if (NID_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .socketFactory(socketFactory)
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = NID_BASE_URL)
  }

  inline fun <reified T : Any> createEkycApi(): T {
    if (EKYC_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = EKYC_BASE_URL)
  }

  /**
   * The given interceptors are added in list order, as in create(interceptorList, baseUrl).
   */
  inline fun <reified T : Any> createEkycApi(interceptorList: List<Interceptor>): T {
    if (EKYC_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .apply {
        interceptorList.forEach {
          addInterceptor(it)
        }
      }
      .build()
    return create(service = T::class.java, client = client, baseUrl = EKYC_BASE_URL)
  }

  /**
   * The host is re-read from the NELO_BASE_URL getter, so the nelo.api.host property takes effect
   * at this call.
   */
  inline fun <reified T : Any> createNeloApi(): T {
    if (NELO_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = NELO_BASE_URL)
  }

  inline fun <reified T : Any> createNLogApi(): T {
    if (NLOG_BASE_URL.isBlank()) {
      throw IllegalArgumentException("baseUrl is must be not null.")
    }
    val client = OkHttpClient().newBuilder()
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .build()
    return create(service = T::class.java, client = client, baseUrl = NLOG_BASE_URL)
  }

  /**
   * This is the only path that attaches the request and response cookie interceptors. It builds
   * Retrofit directly rather than through create. A null socketFactory keeps OkHttp's default
   * factory.
   */
  inline fun <reified T : Any> buildApi(
    baseUrl: String,
    socketFactory: SocketFactory? = null,
    writeTimeoutEnable: Boolean = true
  ): T {
    val interceptors = listOf(
      NidRequestCookieInterceptor(),
      NidResponseCookieInterceptor()
    )
    val httpClient = buildHttpClient(
      interceptorList = interceptors,
      socketFactory = socketFactory,
      writeTimeoutEnable = writeTimeoutEnable
    )
    val converterFactory = buildConverterFactory()
    val retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(httpClient)
      .addConverterFactory(converterFactory)
      .build()
    return retrofit.create(T::class.java)
  }

  fun buildConverterFactory(): MoshiConverterFactory =
    MoshiConverterFactory.create(
      Moshi.Builder()
        .add(CustomAdapterFactory())
        .build()
    )

  // writeTimeoutEnable is accepted but not applied to the client.
  fun buildHttpClient(
    interceptorList: List<Interceptor>,
    socketFactory: SocketFactory? = null,
    writeTimeoutEnable: Boolean = true
  ): OkHttpClient =
    OkHttpClient().newBuilder()
      .run {
        // Both branches yield the builder, so the chain continues unchanged when no socketFactory
        // is given.
        if (socketFactory != null) socketFactory(socketFactory) else this
      }
      .readTimeout(10000, TimeUnit.MILLISECONDS)
      .connectTimeout(10000, TimeUnit.MILLISECONDS)
      .addNetworkInterceptor(UserAgentInterceptor())
      .apply {
        interceptorList.forEach {
          addInterceptor(it)
        }
      }
      .build()
}
