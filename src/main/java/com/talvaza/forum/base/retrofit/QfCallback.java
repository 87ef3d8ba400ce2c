/*
 * Sorts each Retrofit answer into exactly one of three outcomes and always finishes with onAfter.
 */
package com.talvaza.forum.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for BaseEntity answers: ret 0 goes to onSuc, any other ret to onOtherRet,
 * a transport failure or an HTTP error status to onFail (with the HTTP code, or -1 when no answer
 * came). onAfter runs last in every case.
 */
public abstract class QfCallback<T extends BaseEntity> implements Callback<T> {

    public abstract void onSuc(T entity);

    public void onOtherRet(T entity, int ret) {
    }

    public void onFail(Call<T> call, Throwable t, int httpCode) {
    }

    public void onAfter() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            T body = response.body();
            // A 2xx answer with no body also goes to onFail, with its 2xx code; an HTTP 500 answer
            // calls onFail with 500.
            if (!response.isSuccessful() || body == null) {
                onFail(call, new Exception("HTTP " + response.code() + " " + response.message()), response.code());
            } else if (body.getRet() == 0) {
                onSuc(body);
            } else {
                // Example: ret 3 calls onOtherRet(body, 3) before the shared handler receives 3.
                onOtherRet(body, body.getRet());
                // Codes that end the session or ask for a phone are handled for every request, after
                // the request's own answer: a prompt they show (bind a phone) stays over any dialog
                // the screen shows for the failure.
                app.common2.ServerCodeHandler.handleServerCode(body.getRet());
            }
        } finally {
            // In finally, so onAfter runs even when a handler throws; the exception still
            // propagates after it.
            onAfter();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            // -1 marks that no HTTP answer arrived, as on a timeout or a lost connection.
            onFail(call, t, -1);
        } finally {
            onAfter();
        }
    }
}
