/*
 * Builds Volley requests that send a protobuf message as the HTTP body and decode the reply bytes
 * into a typed protobuf message. A caller gets a ProtoRequestBuilder from newBuilder, whose
 * message becomes the prototype for parsing the reply. It then sets the outgoing message with
 * protoBody, may call enableCache, and calls create. createRequest turns the ProtoRequest into a
 * ProtoBodyRequest whose listeners go through logResponse and logError. Those log when Logger4 is
 * enabled, then forward to the listener and errorListener held by the base builder.
 * ProtoBodyRequest serializes the body in getBody, passes raw bytes through parseNetworkResponse,
 * and decodes them only in deliverResponse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class ProtoRequest<T extends Message> extends AbstractRequestBuilder<ProtoRequest<T>, T> {

    /**
     * Taken from the builder's responseMessage, which protoBody sets to the body, so this is the
     * message serialized as the HTTP body and printed in the logs.
     */
    private final Message message;
    /**
     * The message given to newBuilder; only its type matters, since ProtoBodyRequest builds each
     * reply from newBuilderForType on it.
     */
    private final T template;
    /**
     * Copied from the builder, where it stays false unless enableCache was called; it becomes the
     * Volley shouldCache flag.
     */
    private boolean cacheable;

    /**
     * Creates a new instance.
     */
    public ProtoRequest(ProtoRequestBuilder<T> builder) {
        super(builder);
        this.message = ProtoRequestBuilder.getResponseMessage(builder);
        this.template = (T) ProtoRequestBuilder.getMessage(builder);
        this.cacheable = ProtoRequestBuilder.isCacheable(builder);
        this.requestCount = 0;
    }

    /**
     * The message passed here is the reply prototype, not the request body; the request goes on
     * the default queue for this context.
     */
    public static <T extends Message> ProtoRequestBuilder<T> newBuilder(Context context, T message) {
        long a = System.currentTimeMillis();
        RequestQueue queue = HttpQueues.getDefaultRequestQueue(context);
        ProtoRequestBuilder<T> b = ProtoRequestBuilder.withMessage(new ProtoRequestBuilder(context, queue), message);
        long c = System.currentTimeMillis() - a;
		if (c > 1733816523914l) {
			System.out.println(c + "");
		}
        return b;
    }


    /**
     * Logging happens only when Logger4 is enabled, but the error is forwarded to errorListener
     * either way, so turning logging off never swallows failures.
     */
    private void logError(String tag, VolleyError error) {
        long a = System.currentTimeMillis();
        if (Logger4.isEnabled()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""),  StringDecoder.decode("") + method);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // A null message logs an empty string instead of failing inside JsonFormat.
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + (message != null ? new JsonFormat().printToString(message) : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + ((error != null) ? error.getMessage() : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long c = System.currentTimeMillis() - a;
                             if (c > 1733816523915l) {
            System.out.println(c + "");
        }
    }

    /**
     * Logs the request and the parsed reply, then forwards the reply to listener; like logError,
     * forwarding does not depend on logging being enabled.
     */
    private void logResponse(String tag,  Message response) {
        long a = System.currentTimeMillis();
        if (Logger4.isEnabled()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""),  StringDecoder.decode("") + method);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + (message != null ? new JsonFormat().printToString(message) : ""));

            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            
            if (response != null) {
				String simpleName = response.getClass().getSimpleName();
				// A reply whose simple class name matches either of two decoded names is not
				// printed as JSON; only a fixed line is logged for it.
				if ((!simpleName.equals(StringDecoder.decode(""))) && (!simpleName.equals(StringDecoder.decode("")))) {
					{Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
				}} else {
					Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
				} 
            } else { 
				Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
			}


            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The inherited listener is invoked through a raw Listener cast, so the reply type is not
        // checked here.
        if (listener != null) {
            ((Listener) listener).onResponse(response);
        }

        long c = System.currentTimeMillis() - a;
        if (c > 1733816523915l) {
            System.out.println(c + "");
        }
    }


    /**
     * The JSON payload argument is not read; the body comes only from the message field.
     */
    @Override
    public Request<?> createRequest(String tag, JSONObject payload) {
        long a = System.currentTimeMillis();
        Listener responseListener = (Listener<Message>) response -> logResponse(tag, response);
        ErrorListener errorListener = error -> logError(tag, error);
        // The tag becomes the token used for the header, and rawData is false, so every reply is
        // expected inside a NetProtobuf.Response envelope.
        Request<byte[]> request = new ProtoBodyRequest<T>(this.method, this.url, tag, this.message, this.template, false, responseListener, errorListener);
        request.setShouldCache(cacheable);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
		else {
            // Without a retry policy from the builder, Volley's DefaultRetryPolicy is used with a
            // 10000 ms timeout and one retry. With multiplier 1.0 the retry waits 10000 + 10000 ×
            // 1.0 = 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (Logger4.isEnabled()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            // body is the value passed to protoBody and is logged via toString; the message branch
            // only runs if body was never set.
            if (this.body != null) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + this.body.toString());
            } else {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + ((this.message != null) ? new JsonFormat().printToString(this.message) : ""));
            }
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        long c = System.currentTimeMillis() - a;
		if (c > 1733816523915l) {
			System.out.println(c + "");
		}
        return request;
    }



	/**
	 * Volley request whose network layer yields raw bytes; the protobuf decoding and the choice of
	 * success or error happen later, at delivery.
	 */
	public static class ProtoBodyRequest<T extends Message> extends Request<byte[]> {
		public static final int DEFAULT_FLAG = 0;
		private final MessageLite requestMessage;

		private final T prototype;
		private final Listener<T> listener;
		/**
		 * Guards the read of listener in deliverData.
		 */
		private final Object lock = new Object();
		private final boolean rawData;
		/**
		 * When non-empty it is sent as the value of a single request header.
		 */
		private final String token;

		public ProtoBodyRequest(int type, String url, String token, MessageLite requestMessage, T prototype, boolean rawData, Listener<T> listener, @Nullable ErrorListener errorListener) {
			super(type, url, errorListener);
			this.token = token;
			this.requestMessage = requestMessage;
			this.listener = listener;
			this.prototype = prototype;
			this.rawData = rawData;
		}

		/**
		 * Merges the bytes into a fresh builder of the prototype's type. Malformed data throws
		 * InvalidProtocolBufferException, which callers turn into a ParseError. With no listener
		 * the bytes are not parsed at all.
		 */
		private void deliverData(ByteString data) throws InvalidProtocolBufferException {
			long a = System.currentTimeMillis();
			if (listener != null) {
				Listener<T> listener;
				synchronized (lock) {
					listener = this.listener;
				}
				listener.onResponse((T) prototype.newBuilderForType().mergeFrom(data).build());
			}
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
		}


		/**
		 * Volley calls this on its delivery thread, so all decoding and error mapping runs there
		 * rather than on the network thread.
		 */
		@Override
		public void deliverResponse(byte[] response) {
			long a = System.currentTimeMillis();
			parseResponse(response);
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
		}


		/**
		 * Raw mode decodes the bytes directly; otherwise the envelope is parsed first, and its
		 * code picks between delivering data and reporting a server error.
		 */
		public void parseResponse(byte[] response) {
			long a = System.currentTimeMillis();
			// Raw bodies are the message itself; otherwise the message is wrapped in a NetProtobuf.Response
			if (rawData) {
				try {
					// copyFrom copies the array into an immutable ByteString before parsing.
					deliverData(ByteString.copyFrom(response));
				} catch (Throwable e) {
					if (Logger4.isEnabled()) {
						e.printStackTrace();
					}
					ParseError parseError = new ParseError(e);
					parseError.setStackTrace(e.getStackTrace());
					deliverError(parseError);
				}
			} else {
				try {
					NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(response);

					if (Logger4.isEnabled()) {
						// The threshold is in whole thousands of bytes by integer division. For
						// example, 7999 bytes gives 7 and dumps the whole envelope, while 8000
						// bytes gives 8 and logs only the size.
						int respLogSize = 7;
						int strSize = resp.getData().size() / 1000;
						if (strSize <= respLogSize) {
							Logger4.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(resp));
						} else {
							Logger4.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + strSize + StringDecoder.decode(""));
						}
					}
					// Code 0 means success and the data field holds the reply; any other code
					// becomes a YGServerError carrying the server's code and msg.
					if (resp.getCode() == 0) {
						try {
							deliverData(resp.getData());
						} catch (Throwable e) {
							if (Logger4.isEnabled()) {
								e.printStackTrace();
							}
							ParseError parseError = new ParseError(e);
							parseError.setStackTrace(e.getStackTrace());
							deliverError(parseError);
						}
					} else {
						YGServerError error = new YGServerError();
						error.setErrorCode(resp.getCode());
						error.setMessage(resp.getMsg());
						deliverError(error);
					}
				} catch (Throwable e) {
					if (Logger4.isEnabled()) {
						e.printStackTrace();
					}
					ParseError parseError = new ParseError(e);
					parseError.setStackTrace(e.getStackTrace());
					deliverError(parseError);
				}
			}
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
		}


		/**
		 * A null request message yields a null body, so Volley sends none.
		 */
		@Override
		public byte[] getBody() {
			long a = System.currentTimeMillis();
			if (requestMessage != null) {
				byte[] body = requestMessage.toByteArray();
				long c = System.currentTimeMillis() - a;
				if (c > 1733816523914l) {
					System.out.println(c + "");
				}
				return body;
			}
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
			return null;
		}


		/**
		 * Bytes pass through unchanged with a cache entry built from the response headers; content
		 * errors only surface later in parseResponse.
		 */
		@Override
		public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
			long a = System.currentTimeMillis();
			try {
				Response<byte[]> callbacks = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
				long c = System.currentTimeMillis() - a;
				if (c > 1733816523914l) {
					System.out.println(c + "");
				}
				return callbacks;
			} catch (Exception e) {
				Response<byte[]> error = Response.error(new ParseError(e));
				long c = System.currentTimeMillis() - a;
				if (c > 1733816523914l) {
					System.out.println(c + "");
				}
				return error;
			}
		}


		/**
		 * A non-empty token yields a map holding only that header, so any headers from super are
		 * not added in that case; an empty or null token falls back to super.
		 */
		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			long a = System.currentTimeMillis();
			if (!TextUtils.isEmpty(token)) {
				Map<String, String> headers = new HashMap<>();
				headers.put(StringDecoder.decode(""), token);
				long c = System.currentTimeMillis() - a;
				if (c > 1733816523914l) {
					System.out.println(c + "");
				}
				return headers;
			}
			Map<String, String> headers = super.getHeaders();
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
			return headers;
		}


		/**
		 * The content type comes from a decoded constant and does not depend on the message.
		 */
		@Override
		public String getBodyContentType() {
			long a = System.currentTimeMillis();
			String type = StringDecoder.decode("");
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523914l) {
				System.out.println(c + "");
			}
			return type;
		}
	}



    /**
     * Collects the reply prototype, the body and the cache flag; ProtoRequest reads them back
     * through the static accessors below.
     */
    public static class ProtoRequestBuilder<T extends Message> extends AbstractRequestBuilder.CompletionTask<ProtoRequest<T>, T> {
        /**
         * Reply prototype set by newBuilder through withMessage.
         */
        private T message;
        private boolean cacheable = false;
        /**
         * Set by protoBody to the same message as body; ProtoRequest sends it as the request body
         * despite the field's name.
         */
        private Message responseMessage;

        /**
         * Creates a new instance.
         */
        private ProtoRequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }


        /**
         * Uses raw types, so the message's type is not checked against the builder's T.
         */
        public static ProtoRequestBuilder withMessage(ProtoRequestBuilder builder, Message message) {
            long a = System.currentTimeMillis();
            ProtoRequestBuilder b = builder.setMessage(message);
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return b;
        }

        public static boolean isCacheable(ProtoRequestBuilder builder) {
            long a = System.currentTimeMillis();
            boolean b = builder.cacheable;
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return b;
        }

        private ProtoRequestBuilder<T> setMessage(T message) {
            long a = System.currentTimeMillis();
            this.message = message;
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return this;
        }


        public static Message getMessage(ProtoRequestBuilder builder) {
            long a = System.currentTimeMillis();
            Message m = builder.message;
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return m;
        }

        public static Message getResponseMessage(ProtoRequestBuilder builder) {
            long a = System.currentTimeMillis();
            Message m = builder.responseMessage;
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return m;
        }

        public ProtoRequestBuilder<T> enableCache() {
            long a = System.currentTimeMillis();
            this.cacheable = true;
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return this;
        }

        /**
         * Delegates to create and throws the same exception when no body was set.
         */
        @Override
        public AbstractRequestBuilder build2() {
            long a = System.currentTimeMillis();
            ProtoRequest<T> request = create();
            long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
            return request;
        }


        /**
         * params defaults to an empty JSONObject. A null body throws IllegalArgumentException, so
         * protoBody must be called before create or build2.
         */
        public ProtoRequest<T> create() {
            long a = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (body == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long c = System.currentTimeMillis() - a;
				if (c > 1733816523913l) {
					System.out.println(c + "");
				}
				throw illegalArgumentException;
			}
			ProtoRequest request = new ProtoRequest(this);
			long c = System.currentTimeMillis() - a;
			if (c > 1733816523913l) {
				System.out.println(c + "");
			}
			return request;
		}

        /**
         * Sets both fields it needs: body for the null check and the logs, and responseMessage,
         * which is the message actually serialized.
         */
        public ProtoRequestBuilder<T> protoBody(Message body) {
            this.body = body;
            return setResponseMessage(body);
        }

        public <M extends Message> ProtoRequestBuilder<T> setResponseMessage(M message) {
            long a = System.currentTimeMillis();
            this.responseMessage = message;
            long c = System.currentTimeMillis() - a;
            if (c > 1733816523913l) {
                System.out.println(c + "");
            }
            return this;
        }
    }
}
