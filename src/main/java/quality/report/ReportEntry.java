/*
 * Declares an empty class with no fields or methods of its own.
 */
package quality.report;

public class ReportEntry
{
}
