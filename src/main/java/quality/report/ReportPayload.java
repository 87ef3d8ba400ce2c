/*
 * Declares an empty class without fields or methods.
 */
package quality.report;

public class ReportPayload
{
}
