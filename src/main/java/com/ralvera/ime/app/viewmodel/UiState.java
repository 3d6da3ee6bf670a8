/*
 * Models the state of a screen's data request as four final subclasses: loading, success with
 * data, error with a message, and empty.
 */
package com.ralvera.ime.app.viewmodel;

/**
 * 数据 holder 状态。
 */
public abstract class UiState {
    /**
     * A private constructor lets only the nested classes extend UiState, so observers can branch
     * on exactly these four types with instanceof.
     */
    private UiState() {
    }

    public static final class LoadingState extends UiState {
        private LoadingState() {
        }

        public static LoadingState loading() {
            return new LoadingState();
        }
    }

    public static final class SuccessState extends UiState {
        private final Object data;

        private SuccessState(Object data) {
            this.data = data;
        }

        /**
         * Each call makes a new instance; depending on the caller, data may be a list copy, a
         * detail object, an id, an empty string or null.
         */
        public static SuccessState success(Object data) {
            return new SuccessState(data);
        }

        public Object getData() {
            return data;
        }
    }

    public static final class ErrorState extends UiState {
        private final String message;

        private ErrorState(String message) {
            this.message = message;
        }

        public static ErrorState error(String message) {
            return new ErrorState(message);
        }

        public String getMessage() {
            return message;
        }
    }

    public static final class EmptyState extends UiState {
        private EmptyState() {
        }

        public static EmptyState empty() {
            return new EmptyState();
        }
    }
}
