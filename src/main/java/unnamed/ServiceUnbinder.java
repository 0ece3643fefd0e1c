/*
 * Unbinds the manager's connection when a service is held and clears bound, service and
 * connection. It then calls notifyUnbound either way.
 */
package unnamed;

public final class ServiceUnbinder extends ServiceTask {
   public final ServiceConnectionManager manager;

   public ServiceUnbinder(ServiceConnectionManager manager) {
      this.manager = manager;
   }

   @Override
   public final void execute() {
      // With no service held, the unbind is skipped, but notifyUnbound still runs.
      if (this.manager.service != null) {
         this.manager.logger.info("Unbind from service.");
         this.manager.context.unbindService(this.manager.connection);
         this.manager.bound = false;
         this.manager.service = null;
         this.manager.connection = null;
      }

      this.manager.notifyUnbound();
   }
}
