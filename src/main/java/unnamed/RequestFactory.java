package unnamed;

public abstract class RequestFactory implements RequestCreator {
    public abstract Request create(ModuleHolder module, RequestConfig config);
}
