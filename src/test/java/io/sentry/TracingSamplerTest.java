/*
 * Checks the order in which TracingSampler.sample weighs its inputs, with random draws fixed at
 * 0.5. With no rate it samples nothing; a rate of 0.6 samples and 0.4 does not. A sampled parent
 * then wins over the rate, a sampler returning 0.0 wins over the parent, and an explicit sampled
 * flag wins over all.
 */
package io.sentry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;

public class TracingSamplerTest {
  @Test
  public void sampleTakesFlagThenSamplerThenParentThenRate() {
    SentryOptions options = new SentryOptions();
    Random half =
        new Random() {
          @Override
          public double nextDouble() {
            return 0.5;
          }
        };
    TracingSampler sampler = new TracingSampler(options, half);
    TransactionContext transaction = new TransactionContext("checkout");
    SamplingContext context = new SamplingContext(transaction, null);

    assertFalse(sampler.sample(context));
    options.setTracesSampleRate(0.6);
    assertTrue(sampler.sample(context));
    options.setTracesSampleRate(0.4);
    assertFalse(sampler.sample(context));
    transaction.setParentSampled(true);
    assertTrue(sampler.sample(context));
    options.setTracesSampler(samplingContext -> 0.0);
    assertFalse(sampler.sample(context));
    transaction.setSampled(true);
    assertTrue(sampler.sample(context));
  }
}
