package base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import event.AppEventBus;
import event.EventSubscriber;

/**
 * Base fragment for the main tabs: inflates its view binding, hands the subclass its view once
 * created, and keeps event subscriptions for as long as the view lives.
 */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; null while the fragment has no view.
     */
    protected VB binding;
    /**
     * Both are the host activity, set in onAttach.
     */
    protected Context context;
    protected Context activityContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activityContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are made in setupViews, so they end with the view they were made for.
        AppEventBus.getInstance().unregister(this);
        binding = null;
    }

    /**
     * Inflates the binding without attaching it to the container.
     */
    protected abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Sets up views and listeners once the binding exists.
     */
    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * Registers the handler for events of the given type until this fragment's view is destroyed.
     */
    protected <T> void subscribeEvent(Class<T> eventType, EventSubscriber<? super T> handler) {
        AppEventBus.getInstance().register(this, eventType, handler);
    }

    protected void postEvent(Object event) {
        AppEventBus.getInstance().post(event);
    }

    /**
     * Live blur through RenderEffect needs Android 12 (API 31).
     */
    protected boolean isBlurSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
