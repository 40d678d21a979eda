/*
 * Dagger binding that builds a new CampaignStatusService through its constructor. attach asks the
 * linker for the Logger and HttpRequestInterface bindings by their fully qualified key strings,
 * and getDependencies reports both so the graph can check and link them. get pulls one instance
 * from each binding and passes them to the constructor. attach has to run before get, because
 * until then both binding fields are null.
 */
package net.renroria.mobile.android.inappbilling.campaignstatus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public final class CampaignStatusService$$InjectAdapter extends Binding<CampaignStatusService> implements Provider<CampaignStatusService> {
  private Binding<Logger> logger;
  private Binding<HttpRequestInterface> httpRequestInterface;

  public CampaignStatusService$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag and the
    // class that requires the binding; with the flag false, each get builds a fresh service.
    super("net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusService", "members/net.renroria.mobile.android.inappbilling.campaignstatus.CampaignStatusService", false, CampaignStatusService.class);
  }

  @Override
  public void attach(Linker linker) {
    logger = (Binding<Logger>) linker.requestBinding("net.renroria.mobile.android.log.Logger", CampaignStatusService.class, getClass().getClassLoader());
    httpRequestInterface = (Binding<HttpRequestInterface>) linker.requestBinding("net.renroria.mobile.android.net.HttpRequestInterface", CampaignStatusService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(logger);
    getBindings.add(httpRequestInterface);
  }

  @Override
  public CampaignStatusService get() {
    CampaignStatusService result = new CampaignStatusService(logger.get(), httpRequestInterface.get());
    return result;
  }
}
