// Stand-in for Mojang's DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class DataResult<R> {
    private final R value;
    private final boolean success;
    private final Supplier<String> message;

    private DataResult(R value, boolean success, Supplier<String> message) {
        this.value = value;
        this.success = success;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, true, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, false, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, false, message);
    }

    public boolean isSuccess() { return success; }

    public boolean isError() { return !success; }

    public Optional<R> result() {
        return success ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<R> partialResult() { return Optional.ofNullable(value); }

    public Optional<Error<R>> error() {
        return success ? Optional.empty() : Optional.of(new Error<>(message, value));
    }

    public R getOrThrow() {
        if (!success) throw new IllegalStateException(message.get());
        return value;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (!success) throw exception.apply(message.get());
        return value;
    }

    public R getPartialOrThrow() {
        if (value == null) throw new IllegalStateException(message.get());
        return value;
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!success) onError.accept(message.get());
        return Optional.ofNullable(value);
    }

    public Optional<R> resultOrPartial() { return Optional.ofNullable(value); }

    public R orElse(R other) { return success ? value : other; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (success) return success(f.apply(value));
        return new DataResult<>(value == null ? null : f.apply(value), false, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        if (success) return f.apply(value);
        // An error drops its partial value here, unlike DataFixerUpper, where an error with a
        // partial value applies the function to it and joins both messages if that also fails.
        return new DataResult<>(null, false, message);
    }

    public DataResult<R> mapError(java.util.function.UnaryOperator<String> f) {
        if (success) return this;
        Supplier<String> old = message;
        return new DataResult<>(value, false, () -> f.apply(old.get()));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (success) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (!success) action.accept(new Error<>(message, value));
        return this;
    }

    public DataResult<R> setPartial(R partial) {
        return success ? this : new DataResult<>(partial, false, message);
    }

    @Override
    public String toString() {
        // The error form leaves out any partial value, which DataFixerUpper's error toString
        // appends after the message.
        return success ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
    }

    public static final class Error<R> {
        private final Supplier<String> message;
        private final R partial;

        Error(Supplier<String> message, R partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() { return message.get(); }

        public Supplier<String> messageSupplier() { return message; }

        public Optional<R> partialValue() { return Optional.ofNullable(partial); }

        @Override
        public String toString() { return "DataResult.Error['" + message() + "']"; }
    }
}
