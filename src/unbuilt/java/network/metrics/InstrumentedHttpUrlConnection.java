/*
 * Wraps one HttpURLConnection and forwards its calls while passing the request method, response
 * code, content type and timer values to a recorder. Two fields start at -1 and are filled at most
 * once. The connect start is set by whichever of connect or recordRequestMethod runs first, and
 * the response start by the first getResponseCode or getResponseMessage. Body streams come back
 * wrapped in instrumented stream classes that get the same recorder and timer. Inside their try
 * blocks, methods pass the timer and recorder to s.q on an IOException and rethrow the original
 * exception.
 */
package network.metrics;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.protobuf.V0;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import r2.s;

/** This class wraps {@link HttpURLConnection} instances and performs network metrics monitoring. */
public final class InstrumentedHttpUrlConnection
{
	/**
	 * One logger shared by all instances, used only when getErrorStream cannot read the response
	 * code.
	 */
	public static final o6.a_2 LOGGER = o6.a_2.d();
	public final HttpURLConnection connection;
	public final p6.e_2 recorder;
	public final v6.g_2 timer;
	/**
	 * -1 means not yet captured. It is set once, from timer.q after timer.d(), and passed to
	 * recorder.g.
	 */
	public long connectStartTimeMicros = -1;
	/**
	 * Stays -1 until the first getResponseCode or getResponseMessage stores the timer.a() value
	 * and sets it on the metric builder.
	 */
	public long responseStartTimeMicros = -1;

	public InstrumentedHttpUrlConnection(
			HttpURLConnection connection, v6.g_2 timer, p6.e_2 recorder)
	{
		this.connection = connection;
		this.recorder = recorder;
		this.timer = timer;
		// Runs at construction, so the URL string reaches the recorder before any request call.
		recorder.k(connection.getURL().toString());
	}

	public final void connect() throws IOException
	{
		// Shares the -1 guard with recordRequestMethod; for example, connect followed by
		// getInputStream captures the value only on connect.
		if (this.connectStartTimeMicros == -1)
		{
			timer.d();
			this.connectStartTimeMicros = timer.q;
			recorder.g(this.connectStartTimeMicros);
		}
		try
		{
			connection.connect();
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	public final Object getContent() throws IOException
	{
		v6.g_2 timer = this.timer;
		recordRequestMethod();
		HttpURLConnection connection = this.connection;
		// Fetched outside the try, so an IOException from this call propagates without the s.q
		// call.
		int responseCode = connection.getResponseCode();
		recorder.e(responseCode);
		try
		{
			Object obj = connection.getContent();
			// A stream result returns early, wrapped, and skips the content length, timer.a() and
			// recorder.b() calls below, which run only for non-stream content.
			if (obj instanceof InputStream)
			{
				recorder.h(connection.getContentType());
				return new InstrumentedInputStream((InputStream) obj, recorder, timer);
			}
			recorder.h(connection.getContentType());
			recorder.i(connection.getContentLength());
			long durationMicros = timer.a();
			recorder.j(durationMicros);
			recorder.b();
			return obj;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	public final Object getContent(Class[] cls) throws IOException
	{
		v6.g_2 timer = this.timer;
		recordRequestMethod();
		HttpURLConnection connection = this.connection;
		int responseCode = connection.getResponseCode();
		recorder.e(responseCode);
		try
		{
			Object content = connection.getContent(cls);
			if (content instanceof InputStream)
			{
				recorder.h(connection.getContentType());
				return new InstrumentedInputStream((InputStream) content, recorder, timer);
			}
			recorder.h(connection.getContentType());
			recorder.i(connection.getContentLength());
			long durationMicros = timer.a();
			recorder.j(durationMicros);
			recorder.b();
			return content;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	public final InputStream getErrorStream()
	{
		HttpURLConnection connection = this.connection;
		p6.e_2 recorder = this.recorder;
		recordRequestMethod();
		try
		{
			recorder.e(connection.getResponseCode());
		}
		catch (IOException unused)
		{
			// The failure is only logged, and the method still goes on to return the error stream.
			LOGGER.a("IOException thrown trying to obtain the response code");
		}
		InputStream errorStream = connection.getErrorStream();
		// A null error stream, as when the connection had no error, is returned as null,
		// unwrapped.
		return errorStream != null
				? new InstrumentedInputStream(errorStream, recorder, timer)
				: errorStream;
	}

	public final InputStream getInputStream() throws IOException
	{
		v6.g_2 timer = this.timer;
		recordRequestMethod();
		HttpURLConnection connection = this.connection;
		// As in getContent, an IOException here escapes without s.q because it is outside the try.
		int responseCode = connection.getResponseCode();
		p6.e_2 recorder = this.recorder;
		recorder.e(responseCode);
		// Content type is passed before the try, so it reaches the recorder even when
		// getInputStream then throws.
		recorder.h(connection.getContentType());
		try
		{
			InputStream inputStream = connection.getInputStream();
			return inputStream != null
					? new InstrumentedInputStream(inputStream, recorder, timer)
					: inputStream;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	/**
	 * Unlike the read methods, this does not call recordRequestMethod, so opening the output
	 * stream alone captures neither the connect start nor the method.
	 */
	public final OutputStream getOutputStream() throws IOException
	{
		v6.g_2 timer = this.timer;
		p6.e_2 recorder = this.recorder;
		try
		{
			OutputStream outputStream = connection.getOutputStream();
			return outputStream != null
					? new InstrumentedOutputStream(outputStream, recorder, timer)
					: outputStream;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	public final int getResponseCode() throws IOException
	{
		recordRequestMethod();
		// Captured before asking the connection, and only on the first of getResponseCode or
		// getResponseMessage, because both share this -1 guard.
		if (this.responseStartTimeMicros == -1)
		{
			long durationMicros = timer.a();
			this.responseStartTimeMicros = durationMicros;
			V0 builder = recorder.t;
			builder.d();
			((NetworkRequestMetric) builder.r)
					.setTimeToResponseInitiatedUs(durationMicros);
		}
		try
		{
			int responseCode = connection.getResponseCode();
			recorder.e(responseCode);
			return responseCode;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	public final String getResponseMessage() throws IOException
	{
		HttpURLConnection connection = this.connection;
		recordRequestMethod();
		if (this.responseStartTimeMicros == -1)
		{
			long durationMicros = timer.a();
			this.responseStartTimeMicros = durationMicros;
			V0 builder = recorder.t;
			builder.d();
			((NetworkRequestMetric) builder.r)
					.setTimeToResponseInitiatedUs(durationMicros);
		}
		try
		{
			String responseMessage = connection.getResponseMessage();
			// A separate getResponseCode call supplies the code passed to recorder.e, while the
			// message is what gets returned.
			recorder.e(connection.getResponseCode());
			return responseMessage;
		}
		catch (IOException e)
		{
			s.q(timer, recorder, recorder);
			throw e;
		}
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Equality and hash code delegate to the wrapped connection, so wrapper.equals(x) is
		// exactly connection.equals(x).
		return connection.equals(obj);
	}

	@Override
	public final int hashCode()
	{
		return connection.hashCode();
	}

	public final void recordRequestMethod()
	{
		// Whichever of this method or connect runs first fixes the connect start; later calls skip
		// the timer.
		if (this.connectStartTimeMicros == -1)
		{
			v6.g_2 timer = this.timer;
			timer.d();
			this.connectStartTimeMicros = timer.q;
			recorder.g(this.connectStartTimeMicros);
		}
		HttpURLConnection connection = this.connection;
		String requestMethod = connection.getRequestMethod();
		// A null method falls back on getDoOutput: true records POST, false records GET.
		if (requestMethod != null)
		{
			recorder.d(requestMethod);
		}
		else if (connection.getDoOutput())
		{
			recorder.d("POST");
		}
		else
		{
			recorder.d("GET");
		}
	}

	@Override
	public final String toString()
	{
		return connection.toString();
	}
}
