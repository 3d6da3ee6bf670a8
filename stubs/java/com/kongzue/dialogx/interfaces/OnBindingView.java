// Stand-in for DialogX's OnBindingView (com.kongzue.dialogx; not in the served DialogX 0.0.49, whose
// OnBindView it extends): the custom view is inflated, when the dialog is built, from the
// ViewBinding class named as the second type argument, and onBind gets the binding too.
package com.kongzue.dialogx.interfaces;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class OnBindingView<D, VB extends ViewBinding> extends OnBindView<D> {

    private VB binding;

    /** Inflated with the top activity's inflater, in a RelativeLayout as OnBindView(int) does. */
    @SuppressWarnings("unchecked")
    public OnBindingView() {
        super((View) null);
        Activity activity = BaseDialog.getTopActivity();
        try {
            binding = (VB) bindingClass().getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(activity), new RelativeLayout(activity), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate the binding of " + getClass().getName(), e);
        }
        setCustomView(binding.getRoot());
    }

    public abstract void onBind(D dialog, View v, VB binding);

    @Override
    public void onBind(D dialog, View v) {
        onBind(dialog, v, binding);
    }

    public VB getBinding() {
        return binding;
    }

    private Class<?> bindingClass() {
        Class<?> type = getClass();
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == OnBindingView.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[1];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            type = type.getSuperclass();
        }
        throw new IllegalStateException("No ViewBinding type argument on " + getClass().getName());
    }
}
