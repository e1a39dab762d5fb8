package app.ui.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for adapters that delegate to another adapter, which subclasses reach through getWrapped.
 */
public abstract class WrapperAdapter<T extends RecyclerView.g_2> extends RecyclerView.g_2<RecyclerView.u> {
    public T wrapped;

    public WrapperAdapter(T wrapped) {
        // The field is set before the observer is registered, because getWrapped reads it.
        this.wrapped = wrapped;

        // forwards every change of the wrapped adapter to this one
        getWrapped().w(new RecyclerView.i_2() {
            @Override
            public void a() {
                WrapperAdapter.this.g();
            }

            @Override
            public void b(int positionStart, int itemCount) {
                WrapperAdapter.this.j(positionStart, itemCount);
            }

            @Override
            public void c(int positionStart, int itemCount, Object payload) {
                WrapperAdapter.this.k(positionStart, itemCount, payload);
            }

            @Override
            public void d(int positionStart, int itemCount) {
                WrapperAdapter.this.j(positionStart, itemCount);
            }

            @Override
            public void e(int fromPosition, int toPosition, int itemCount) {
                WrapperAdapter.this.k(fromPosition, toPosition, itemCount);
            }

            @Override
            public void f(int positionStart, int itemCount) {
                WrapperAdapter.this.j(positionStart, itemCount);
            }
        });
    }

    /**
     * The constructor calls this before subclass fields are set, so an override must not rely on
     * them.
     */
    public T getWrapped() {
        return wrapped;
    }
}
