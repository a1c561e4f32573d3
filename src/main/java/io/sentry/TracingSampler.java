/*
 * Decides sampling by trying sources in a fixed order: an explicit sampled flag, then the traces
 * sampler callback, then the parent's flag, then the configured rate, and false when none applies.
 */
package io.sentry;

import io.sentry.util.Objects;

import java.util.Random;

/** Decides whether a transaction is sampled. */
public final class TracingSampler {
  private final SentryOptions options;
  private final Random random;

  public TracingSampler(final SentryOptions options) {
    this(Objects.requireNonNull(options, "options are required"), new Random());
  }

  public TracingSampler(final SentryOptions options, final Random random) {
    this.options = options;
    this.random = random;
  }

  public boolean sample(final SamplingContext samplingContext) {
    // if sample is already set, use it
    if (samplingContext != null && samplingContext.getTransactionContexts().getSampled() != null) {
      return samplingContext.getTransactionContexts().getSampled();
    }

    // try using traces sampler
    if (samplingContext != null && options.getTracesSampler() != null) {
      // A configured callback outranks the parent's flag, and the rate it returns goes through the
      // same random draw.
      return sample(options.getTracesSampler().sample(samplingContext));
    }

    // try using parent sampled flag
    if (samplingContext != null
        && samplingContext.getTransactionContexts().getParentSampled() != null) {
      return samplingContext.getTransactionContexts().getParentSampled();
    }

    // try using traces sampler rate
    if (options.getTracesSampleRate() != null) {
      return sample(options.getTracesSampleRate());
    }

    return false;
  }

  private boolean sample(final Double rate) {
    // nextDouble lies in [0,1), so a rate of 1.0 always samples. With a rate of 0.25, a draw of
    // 0.4 rejects and a draw of 0.1 accepts.
    if (rate < random.nextDouble()) {
      return false;
    }

    return true;
  }
}
