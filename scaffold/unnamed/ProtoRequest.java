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
    }
}
