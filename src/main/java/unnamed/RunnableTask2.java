/*
 * Adds itself to hh7.C.A.w in the constructor. a() calls session.s(key, args), and its finally
 * block passes a new zb4 to dg7.i.post even if s throws. b() takes the va4.e path only when co3.A1
 * reads true in the tertiary registry and session is a ke4.
 */
package unnamed;

public final class RunnableTask2 extends bg3 {
  public final gc4 owner;

  public final ae4 session;

  public final String key;

  public final String[] args;

  public RunnableTask2(gc4 owner,ae4 session,String key,String[] args)
  {
    this.owner = owner;
    this.session = session;
    this.key = key;
    this.args = args;
    hh7.C.A.w.add(this);
  }

  @Override
  public final void a()
  {
    try
    {
      this.session.s(this.key, this.args);
      return;
    }
    finally
    {
      dg7.i.post(new zb4(this, 1));
    }
  }

  @Override
  public final tc6 b()
  {
   wn3 flagKey = co3.A1;
    if ((((Boolean)Registries.INSTANCE.tertiaryRegistry.a(flagKey))).booleanValue() && (this.session instanceof ke4)) {
      return ((ob6)va4.e).h(new rd4(this, 0));
    }
    return super.b();
  }
}
