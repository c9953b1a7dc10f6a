package unnamed;

public class NonProductionChecker implements BuildConfigClient {
  @Override
  public final boolean isNonProduction() {
    // the build type of this build compared against the non-production build types
    return "release".equalsIgnoreCase("debug") || "release".equalsIgnoreCase("regression");
  }
}
