/*
 * Dagger binding that creates GameModel instances. attach asks the linker for the Bus binding, and
 * getDependencies reports that binding to the graph. get then constructs a new GameModel with the
 * bus that binding supplies. attach must run before get, because bus stays null until then.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This is not a hand written class, it is automatically created via a annotation processor.
 */
public final class GameModel$$InjectAdapter extends Binding<GameModel> implements Provider<GameModel> {
    private Binding<Bus> bus;

    public GameModel$$InjectAdapter() {
        super("net.renroria.mobile.android.tavlaplus.core.model.GameModel", "members/net.renroria.mobile.android.tavlaplus.core.model.GameModel", false, net.renroria.mobile.android.tavlaplus.core.model.GameModel.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", net.renroria.mobile.android.tavlaplus.core.model.GameModel.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(bus);
    }

    @Override
    public GameModel get() {
        // Each call constructs a new GameModel.
        GameModel result = new GameModel(bus.get());
        return result;
    }
}
