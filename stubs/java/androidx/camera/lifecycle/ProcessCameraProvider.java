// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (camera-lifecycle is not served, and
// there is no camera device here): one back camera whose use cases stay bound until unbound or their owner is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide camera provider.
 */
public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    private final BackCamera camera = new BackCamera();
    private final List<UseCase> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * The provider is ready at once, so the future is already done.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The context is not used, and the future is already done when returned, unlike CameraX,
        // whose future completes once camera initialisation finishes.
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return new DoneFuture<>(instance);
    }

    /**
     * The selector is ignored and the single back camera is always returned, whereas CameraX uses
     * it to choose a camera and throws when none matches.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (!boundUseCases.contains(useCase)) {
                boundUseCases.add(useCase);
                useCase.bindToCamera(camera);
            }
        }
        List<UseCase> owned = Arrays.asList(useCases);
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(owned);
            }
        });
        return camera;
    }

    public void unbindAll() {
        unbind(new ArrayList<>(boundUseCases));
    }

    private void unbind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (boundUseCases.remove(useCase)) {
                useCase.unbindFromCamera();
            }
        }
    }

    /**
     * The stand-in camera has no torch or lens to move; it keeps what it was told.
     */
    private static final class BackCamera implements Camera, CameraControl {
        private boolean torch;
        private FocusMeteringAction focusMeteringAction;

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public void enableTorch(boolean torch) {
            this.torch = torch;
        }

        @Override
        public void startFocusAndMetering(FocusMeteringAction action) {
            focusMeteringAction = action;
        }
    }

    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
