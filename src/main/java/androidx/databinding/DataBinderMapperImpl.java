package androidx.databinding;

import android.view.View;

import com.ralderia.common.R;
import com.ralderia.common.databinding.DialogBinding;

/**
 * Written by hand as the data-binding compiler would generate it: DataBindingUtil loads this class
 * to find the binding class of a layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Position i holds the name of the variable whose BR id is i, so this order must follow the BR
     * constants.
     */
    private static final String[] BR_NAMES = {"_all", "cancelHandler", "dialogMessage", "negativeHandler", "positiveHandler"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Only the dialog layout has a binding class; every other layout gives null.
        if (layoutId == R.layout.dialog) {
            return new DialogBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // An id outside the table gives null instead of throwing.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
