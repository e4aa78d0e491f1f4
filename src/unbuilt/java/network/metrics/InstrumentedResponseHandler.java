/*
 * Decorates a ResponseHandler. Before handing the response to the wrapped handler, it passes the
 * timer.a() value, the status code, and any content length and type to the recorder, then calls
 * recorder.b().
 */
package network.metrics;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/** A ResponseHandler decorator that records network-based metrics while it maintains its own logic */
public final class InstrumentedResponseHandler implements ResponseHandler
{
	public final ResponseHandler handler;
	public final v6.g_2 timer;
	public final p6.e_2 recorder;

	public InstrumentedResponseHandler(

			ResponseHandler responseHandler,
			v6.g_2 timer,
			p6.e_2 recorder)
	{
		this.handler = responseHandler;
		this.timer = timer;
		this.recorder = recorder;
	}

	@Override
	public final Object handleResponse(HttpResponse httpResponse) throws IOException
	{
		long duration = this.timer.a();

		recorder.j(duration);
		recorder.e(httpResponse.getStatusLine().getStatusCode());

		// Length and type are passed on only when the header lookup returns non-null; missing
		// headers are skipped.
		Long responseLength = HttpResponseHeaders.getContentLength(httpResponse);
		if (responseLength != null)
		{
			recorder.i(responseLength);
		}

		String contentType = HttpResponseHeaders.getContentType(httpResponse);
		if (contentType != null)
		{
			recorder.h(contentType);
		}

		recorder.b();

		// Recording is finished before delegation, so it happens even if the wrapped handler then
		// throws. The handler's result is returned unchanged.
		return this.handler.handleResponse(httpResponse);
	}
}
