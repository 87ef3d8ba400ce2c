/*
 * Declares an empty class holding no fields or methods.
 */
package quality.report;

public class ReportExtra
{
}
