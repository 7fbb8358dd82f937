/*
 * Runs Retrofit calls through RxJava and sends their results to overridable hooks. fetchData
 * subscribes a call on the io scheduler, observes it on the main thread and adds the subscription
 * to disposables, which onCreate creates and onDestroy disposes, so requests must start after
 * onCreate. Each reply is unwrapped from a JSON envelope of msgCode, msgContent and result.
 * Success goes to handleResponse and every failure goes to handleError. The isQc flag picks the
 * path: when set, results go to cacheResponse, which stores an AdsModel, and errors go to
 * logQcError; otherwise they go to onRawResponse and logError. initAds loads the stored ad data,
 * or calls refreshData when none is stored.
 */
package com.pribezo.fridge.recipes

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.pribezo.fridge.recipes.ads.AppPrefs
import com.pribezo.fridge.recipes.ads.AppUtils
import com.pribezo.fridge.recipes.api.ApiClient
import com.pribezo.fridge.recipes.model.AdsModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import org.json.JSONObject

open class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate and disposed in onDestroy. While it is null, fetchData subscribes nothing,
     * so a call made before onCreate is dropped without any success or error callback.
     */
    var disposables: CompositeDisposable? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables?.dispose()
    }

    /**
     * Receives a successful result when isQc is false; the base version ignores it.
     */
    open fun onRawResponse(url: String, data: String) {}

    /**
     * Parses the data into the shared AdsModel first and only then stores the raw string under
     * saveAds, for initAds to restore later. If parsing throws, the exception is swallowed and
     * nothing is stored.
     */
    open fun cacheResponse(url: String, data: String) {
        try {
            MyAppication.getSharedInstance()?.adsModel = Gson().fromJson(data, AdsModel::class.java)
            AppPrefs.putString2(this, AppPrefs.saveAds, data)
        } catch (e: Exception) {
        }
    }

    open fun hideKeyboard() {
        // Only a focused view supplies the window token that hideSoftInputFromWindow needs; with
        // no focus the call is skipped.
        var view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view
                    .windowToken, 0)
        }
    }

    open fun logError(url: String, errorMessage: String, errorCode: Int) {
        AppUtils.logMessage(this.localClassName + " getError code : " + errorCode)
        AppUtils.logMessage(this.localClassName + " getError url : " + url)
        AppUtils.logMessage(this.localClassName + " getError errorMessage : " + errorMessage)
    }

    open fun logQcError() {
        AppUtils.logMessage(this.localClassName + " getErrorQC")
    }

    /**
     * Uses the same isQc split as handleResponse: QC failures are logged without url, message or
     * code, and all other failures are logged with them.
     */
    open fun handleError(url: String, errorMessage: String, errorCode: Int, isQc: Boolean) {
        if (isQc) {
            logQcError()
        } else {
            logError(url, errorMessage, errorCode)
        }
    }

    /**
     * Shorthand for a fetch with isQc false.
     */
    fun fetchData(call: Observable<Response<ResponseBody>>, showLoading: Boolean) {
        fetchData(call, showLoading, false)
    }

    fun fetchData(call: Observable<Response<ResponseBody>>, showLoading: Boolean, isQc: Boolean) {
        if (showLoading) {
            // The loading hook receives the stored abiNguon value rather than the request URL.
            onLoadStart(AppPrefs.getString2(this, AppPrefs.abiNguon))
        }
        // Without a network the call is never subscribed, and handleError gets code 404 with the
        // connection-failure message.
        if (AppUtils.isNetworkConnected(this)) {
            if (disposables != null) {
                disposables!!.add(call
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<Response<ResponseBody>>() {
                            override fun onComplete() {}
                            override fun onNext(responseBodyResponse: Response<ResponseBody>) {
                                // The URL comes from the raw OkHttp request, so each handler is
                                // given the address that was actually requested.
                                val url = responseBodyResponse.raw().request().url().toString()
                                var ioException: IOException? = null
                                var res: String? = null
                                try {
                                    if (responseBodyResponse.isSuccessful) {
                                        if (responseBodyResponse.body() != null) {
                                            // string() reads the whole body. An IOException thrown
                                            // here is kept and reported further down with the
                                            // reply's HTTP code.
                                            res = responseBodyResponse.body()?.string()
                                        } else {
                                            handleError(url,
                                                    this@BaseActivity.getString(R.string.title_load_data_error), responseBodyResponse.code(), isQc
                                            )
                                            return
                                        }
                                    } else {
                                        // An unsuccessful reply's own message and code are
                                        // reported unchanged.
                                        handleError(url, responseBodyResponse.message(), responseBodyResponse.code(), isQc)
                                        return
                                    }
                                } catch (e: IOException) {
                                    ioException = e
                                }

                                // Codes: -1 means no usable body or an unparseable body, msgCode
                                // means the server refused, and the reply's code marks read failures.
                                if (ioException == null) {
                                    if (res == null) {
                                        try {
                                            handleError(url, this@BaseActivity.getString(R.string.title_load_data_error), -1, isQc)
                                        } catch (e: IOException) {
                                            ioException = e
                                        }
                                    } else {
                                        try {
                                            // Example: for a body with msgCode 1 and a result
                                            // object, the result's text goes to handleResponse;
                                            // for msgCode 2 with msgContent "denied", handleError
                                            // gets ("denied", 2). A missing key or a non-JSON body
                                            // throws and falls into the catch below.
                                            val msgCode = JSONObject(res).getInt("msgCode")
                                            val msgContent = JSONObject(res).getString("msgContent")
                                            val resultStr = JSONObject(res).get("result")

                                            if (msgCode == 1 && resultStr != null) {
                                                handleResponse(url, resultStr.toString(), isQc)

                                            } else {
                                                handleError(url, msgContent, msgCode, isQc)

                                            }

                                        } catch (e: Exception) {
                                            try {
                                                // Plain text files are passed on unparsed
                                                if (url.endsWith(".txt")) {
                                                    handleResponse(url, res, isQc)

                                                } else {
                                                    handleError(url, this@BaseActivity.getString(R.string.title_load_data_error), -1, isQc)

                                                }

                                            } catch (e: IOException) {
                                                ioException = e
                                            }

                                        }

                                    }

                                }
                                // Reached only when reading the body failed. The exception's
                                // message is reported, or the generic load error if it has no
                                // message, together with the reply's HTTP code.
                                if (ioException != null) {

                                    ioException!!.printStackTrace()
                                    handleError(url, ioException!!.message ?: this@BaseActivity.getString(R.string.title_load_data_error), responseBodyResponse.code(), isQc)

                                }
                            }

                            override fun onError(e: Throwable) {
                                // Any stream error clears the shared API client through
                                // setClient(null) before code -1 is reported against the stored
                                // abiNguon value.
                                ApiClient.setClient(null)
                                handleError(
                                        AppPrefs.getString2(this@BaseActivity, AppPrefs.abiNguon),
                                        this@BaseActivity.getString(R.string.title_load_data_error),
                                        -1,
                                        isQc
                                )
                            }
                        })
                )
            }
        } else {
            handleError(
                    AppPrefs.getString2(this@BaseActivity, AppPrefs.abiNguon),
                    this@BaseActivity.getString(R.string.message_connection_fail),
                    404,
                    isQc
            )
        }
    }

    open fun onLoadStart(url: String) {}

    override fun onClick(view: View) {}

    /**
     * Logs the url and data, then sends QC results to cacheResponse and all other results to
     * onRawResponse.
     */
    open fun handleResponse(url: String, data: String, isQc: Boolean) {
        AppUtils.logMessage(this.localClassName + " url : " + url)
        AppUtils.logMessage(this.localClassName + " data : " + data)
        if (isQc) {
            cacheResponse(url, data)
        } else {
            onRawResponse(url, data)
        }
    }

    fun refreshData() {
        // Fetches ApiClient.baseUrl with no loading hook and with isQc set, so a successful reply
        // ends in cacheResponse and becomes the ad data.
        fetchData(ApiClient.getApi(this).fetchByUrl(ApiClient.baseUrl), false, true)
    }

    open fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when the AdsModel is already set. Otherwise it parses the saved string, or
     * fetches the data when nothing is saved. The fetch is asynchronous, so adsModel stays null
     * until cacheResponse runs.
     */
    fun initAds() {
        if (MyAppication.getSharedInstance()?.adsModel == null) {
            if (!AppPrefs.getString2(this, AppPrefs.saveAds).isNullOrEmpty()) {
                MyAppication.getSharedInstance()?.adsModel = Gson().fromJson(AppPrefs.getString2(this, AppPrefs.saveAds), AdsModel::class.java)

            } else {
                refreshData()
            }
        }
    }
}
