/*
 * When the connection fails, it ignores the result and, while holding the client's lock, passes a
 * new RuntimeException to b on the stored xa4.
 */
package unnamed;

public final class ConnectionFailureListener implements ApiConnection.FailedCallback {
   public final ClientConnection client;
   public final xa4 taskSource;

   public ConnectionFailureListener(ClientConnection client, xa4 taskSource) {
      this.client = client;
      this.taskSource = taskSource;
   }

   @Override
   public final void onConnectionFailed(ParcelableValue result) {
      synchronized(this.client.lock) {
         this.taskSource.b(new RuntimeException("Connection failed."));
      }
   }
}
