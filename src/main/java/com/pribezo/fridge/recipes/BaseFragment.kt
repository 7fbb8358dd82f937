/*
 * Runs the same RxJava and Retrofit request flow as BaseActivity, but without the isQc split:
 * successes go to onRawResponse and failures go to showError. Requests are added to the hosting
 * activity's disposables, which that activity disposes in its onDestroy; onDestroyView here only
 * calls cancelRequests. The host must be a BaseActivity, because the code casts to it. Each
 * callback first checks that the fragment still has an activity and is added, and it drops the
 * reply silently otherwise.
 */
package com.pribezo.fridge.recipes

import android.view.View
import androidx.fragment.app.Fragment
import com.pribezo.fridge.recipes.ads.AppPrefs
import com.pribezo.fridge.recipes.ads.AppUtils
import com.pribezo.fridge.recipes.api.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import org.json.JSONObject

open class BaseFragment : Fragment(), View.OnClickListener {
    override fun onDestroyView() {
        super.onDestroyView()
        cancelRequests()
    }

    // The base version does nothing; a fragment with its own requests overrides it
    open fun cancelRequests() {
    }

    open fun onLoadStart(url: String) {}

    override fun onClick(view: View) {}

    /**
     * The base version only logs the code, url and message.
     */
    open fun showError(url: String, errorMessage: String, errorCode: Int) {
        AppUtils.logMessage("getError code : $errorCode")
        AppUtils.logMessage("getError url : $url")
        AppUtils.logMessage("getError errorMessage : $errorMessage")
    }

    /**
     * The base version only logs the url and data.
     */
    open fun onRawResponse(url: String, data: String) {
        AppUtils.logMessage("url : $url")
        AppUtils.logMessage("data : $data")
    }

    fun fetchData(call: Observable<Response<ResponseBody>>, showLoading: Boolean) {
        if (showLoading) {
            // Here the loading hook is onLoadStart, called with the stored abiNguon value before
            // any request.
            onLoadStart(
                    AppPrefs.getString2(
                            activity as BaseActivity,
                            AppPrefs.abiNguon)
            )
        }
        // The cast throws when the fragment has no activity or its host is not a BaseActivity. If
        // the host's disposables are still null, the call is never subscribed and no callback
        // follows.
        if (AppUtils.isNetworkConnected(activity as BaseActivity)) {
            (activity as BaseActivity).disposables?.add(call
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<Response<ResponseBody>>() {
                        override fun onComplete() {}
                        override fun onNext(responseBodyResponse: Response<ResponseBody>) {
                            // A reply that arrives after the fragment has lost its activity or is
                            // no longer added is dropped without calling any hook.
                            if (this@BaseFragment.getActivity() != null && isAdded) {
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
                                            showError(url,
                                                    getString(R.string.title_load_data_error), responseBodyResponse.code()
                                            )
                                            return
                                        }

                                    } else {
                                        showError(url, responseBodyResponse.message(), responseBodyResponse.code())
                                        return
                                    }
                                } catch (e: IOException) {
                                    ioException = e
                                }

                                if (ioException == null) {
                                    if (res == null) {
                                        try {
                                            showError(url, getString(R.string.title_load_data_error), -1)
                                        } catch (e: IOException) {
                                            ioException = e
                                        }
                                    } else {
                                        try {
                                            // Example: for a body with msgCode 1 and a result
                                            // object, the result's text goes to onRawResponse; for
                                            // msgCode 2 with msgContent "denied", showError gets
                                            // ("denied", 2). A missing key or a non-JSON body
                                            // throws and falls into the catch below.
                                            val msgCode = JSONObject(res).getInt("msgCode")
                                            val msgContent = JSONObject(res).getString("msgContent")
                                            val resultStr = JSONObject(res).get("result")
                                            if (msgCode == 1 && resultStr != null) {
                                                // A successful result is only passed to onRawResponse,
                                                // so subclasses override it to use the data.
                                                onRawResponse(url, resultStr.toString())
                                            } else {
                                                showError(url, msgContent, msgCode)
                                            }
                                        } catch (e: Exception) {
                                            try {
                                                // Plain text files are passed on unparsed
                                                if (url.endsWith(".txt")) {
                                                    onRawResponse(url, res)
                                                } else {
                                                    showError(url, getString(R.string.title_load_data_error), -1)
                                                }
                                            } catch (e: IOException) {
                                                ioException = e
                                            }

                                        }

                                    }
                                }
                                // Reached only when reading the body failed. The exception's
                                // message is reported, or the generic load error if it has no
                                // message, with the reply's HTTP code.
                                if (ioException != null) {
                                    ioException.printStackTrace()
                                    showError(url, ioException.message ?: getString(R.string.title_load_data_error), responseBodyResponse.code())
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (this@BaseFragment.getActivity() != null && isAdded) {
                                // As in BaseActivity, a stream error clears the shared API client
                                // and reports code -1 against the stored abiNguon value, but only
                                // while the fragment is attached.
                                ApiClient.setClient(null)
                                showError(
                                        AppPrefs.getString2(
                                                activity as BaseActivity,
                                                AppPrefs.abiNguon),
                                        getString(R.string.title_load_data_error),
                                        -1
                                )
                            }
                        }
                    })
            )
        } else if (this@BaseFragment.getActivity() != null && isAdded) {
            // With no network the call is never subscribed. Code 404 with the connection-failure
            // message is reported only while the fragment is attached, and a detached fragment
            // gets no callback.
            showError(
                    AppPrefs.getString2(activity as BaseActivity, AppPrefs.abiNguon),
                    getString(R.string.message_connection_fail),
                    404
            )
        }
    }
}
