package app.music.client.core.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.content.convert.ResponseConverter;
import app.data.ContentItem;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.data.resource.Resource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home feed's cards (GET /gaan/home), kept across the screen's re-creation. Each load stores
 * what the cards hold in the database, so the other screens find it there.
 */
public class HomeViewModel extends ViewModel {
    private final AppComponent app = ComponentHolder.get();
    /** No value until the first load; then loading, the cards, or the error. */
    public final MutableLiveData<Resource<List<ContentItem>>> feed = new MutableLiveData<>();

    /**
     * Call on the main thread, since setValue below throws IllegalStateException on any other.
     */
    public void load() {
        feed.setValue(Resource.loading(null));
        app.gaanService().getHomeContent().enqueue(new Callback<GaanResponse>() {
            @Override
            public void onResponse(Call<GaanResponse> call, Response<GaanResponse> response) {
                // A successful response with no body counts as a failure too. The error reads like
                // "HTTP 404 Not Found".
                if (!response.isSuccessful() || response.body() == null) {
                    feed.postValue(Resource.failure(new Exception("HTTP " + response.code() + " " + response.message()), null));
                    return;
                }
                ResponseConverter<ContentItem> converter = ResponseConverter.convertHomeResponse(response.body());
                // The cards are saved before their ids are set below.
                converter.saveToDatabase(app.database());
                // Ids are the cards' positions in this load: 0 for the first, 1 for the next. They
                // restart at 0 on every load.
                for (int i = 0; i < converter.items.size(); i++) {
                    converter.items.get(i).id = i;
                }
                feed.postValue(Resource.success(converter.items));
            }

            @Override
            public void onFailure(Call<GaanResponse> call, Throwable t) {
                feed.postValue(Resource.failure(t, null));
            }
        });
    }
}
