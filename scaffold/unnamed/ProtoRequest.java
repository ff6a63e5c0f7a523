package unnamed;

import android.content.Context;

import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

// scaffold: ProtoRequest belongs to area A12; declarations only, until its real file is in the build
public class ProtoRequest<T extends Message> extends AbstractRequestBuilder<ProtoRequest<T>, T> {
    public static <T extends Message> ProtoRequestBuilder<T> newBuilder(Context context, T message) {
        return null;
    }

    public static class ProtoRequestBuilder<T extends Message> extends AbstractRequestBuilder.Builder<ProtoRequest<T>, T> {
        public ProtoRequestBuilder<T> protoBody(MessageLite body) {
            return this;
        }

        public ProtoRequestBuilder<T> setRequest(MessageLite body) {
            return this;
        }

        public ProtoRequestBuilder<T> setSignature(String signature) {
            return this;
        }

        public ProtoRequestBuilder<T> setMethod(int method) {
            return this;
        }

        public ProtoRequestBuilder<T> setSuccessListener(com.android.volley.Response.Listener<T> listener) {
            return this;
        }

        public ProtoRequestBuilder<T> setErrorListener(com.android.volley.Response.ErrorListener listener) {
            return this;
        }

        @Override
        public ProtoRequest<T> build() {
            return null;
        }
    }
}
