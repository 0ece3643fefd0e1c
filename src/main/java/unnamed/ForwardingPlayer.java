/*
 * Wraps a PlayerImpl built in the constructor and forwards each query to it. Every query first
 * waits on a SignalGate, which is signalled once construction ends, so no call reaches a player
 * that is still being built. Some queries are answered here and not passed on: o reads the
 * position from the player's playback info, while i and u only run verifyState and then return
 * fixed values.
 */
package unnamed;

@Deprecated
public final class ForwardingPlayer extends m67 {
   /**
    * Opened once, in the constructor's finally block. Every query blocks on it until then.
    */
   public final SignalGate lock = new SignalGate(LockDefaults.DEFAULT_CALLBACK);
   public final PlayerImpl player;

   public ForwardingPlayer(PlayerConfig config) {
      try {
         this.player = new PlayerImpl(config, this);
      } finally {
         // Signalled in finally, so threads waiting in a query are released even if PlayerImpl's
         // constructor throws.
         this.lock.signal();
      }

   }

   @Override
   public final int h() {
      this.lock.await();
      return this.player.h();
   }

   @Override
   public final int g() {
      this.lock.await();
      return this.player.g();
   }

   @Override
   public final long o() {
      this.lock.await();
      PlayerImpl player = this.player;
      player.verifyState();
      // Reads positionUs straight from the player's playbackInfo and converts it with
      // AndroidVersion.usToMs, instead of asking the player.
      return AndroidVersion.usToMs(player.playbackInfo.positionUs);
   }

   @Override
   public final long n() {
      this.lock.await();
      return this.player.n();
   }

   @Override
   public final int e() {
      this.lock.await();
      return this.player.e();
   }

   @Override
   public final long j() {
      this.lock.await();
      return this.player.j();
   }

   @Override
   public final OldTimeline k() {
      this.lock.await();
      return this.player.k();
   }

   @Override
   public final int d() {
      this.lock.await();
      return this.player.d();
   }

   @Override
   public final int f() {
      this.lock.await();
      return this.player.f();
   }

   @Override
   public final int i() {
      this.lock.await();
      PlayerImpl player = this.player;
      player.verifyState();
      // After verifyState the result is always 0, whatever the player's state.
      return 0;
   }

   @Override
   public final int b() {
      this.lock.await();
      return this.player.b();
   }

   @Override
   public final TrackFormatSet l() {
      this.lock.await();
      return this.player.l();
   }

   @Override
   public final boolean u() {
      this.lock.await();
      PlayerImpl player = this.player;
      player.verifyState();
      // After verifyState the result is always false.
      return false;
   }

   @Override
   public final boolean s() {
      this.lock.await();
      return this.player.s();
   }

   @Override
   public final boolean p() {
      this.lock.await();
      return this.player.p();
   }
}
