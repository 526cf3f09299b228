package net.bridetra.levada.viewmodel;

import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list screens: keeps items in itemsList, shown through an ArrayAdapter built per
 * fragment.
 */
public abstract class ListFragmentViewModel<T> extends BaseViewModel {

    protected ArrayList<T> itemsList;

    /**
     * Data handled by ViewModel
     */
    private final MutableLiveData<List<T>> data = new MutableLiveData<>();

    /**
     * Adapter for the list of items in the fragment
     */
    private ArrayAdapter<T> adapter;

    public LiveData<List<T>> getData() {
        return data;
    }

    public void setData(List<T> newData) {
        // postValue lets background network callbacks update the list; observers see only the
        // latest value.
        data.postValue(newData);
    }

    public abstract void doRequest();

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        // Each setFragment call replaces the list and adapter, so the fragment must fetch the
        // adapter again afterwards.
        itemsList = new ArrayList<>();
        adapter = new ArrayAdapter<T>(fragment.getContext(), android.R.layout.simple_spinner_item, itemsList);
    }

    /**
     * Return the adapter for the fragment
     * @return ArrayAdapter associated for the fragment
     */
    public ArrayAdapter<T> getAdapter() {
        return adapter;
    }
}
